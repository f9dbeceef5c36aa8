/*
 * Shows the downloaded-offline screen and marks the app as offline when the screen is created.
 * startActivity opens it through ActivityUtils with a transition. onCreate sets the CommonPref
 * offline flag, then puts MyDownloadedOfflineFragment into the container layout.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MyDownloadedOfflineActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.ActivityUtils

class MyDownloadedOfflineActivity : BaseViewActivity<MyDownloadedOfflineActivityBinding>() {
    companion object {
        const val TAG = "MyDownloadedOfflineActivity"

        fun startActivity(activity: FragmentActivity?) {
            // A null activity is ignored and nothing opens.
            if (activity == null) {
                return
            }

            Intent(activity, MyDownloadedOfflineActivity::class.java).apply {
                ActivityUtils.startActivityTransition(activity, this)
            }
        }
    }

    override fun inflateBinding(): MyDownloadedOfflineActivityBinding {
        return MyDownloadedOfflineActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every creation, including recreation after a configuration change, and
        // always before the fragment is added.
        CommonPref.get().isOffline = true

        with (supportFragmentManager) {
            // On recreation the fragment manager restores the fragment saved under this tag, so
            // looking it up first stops a second copy being added. commitNow attaches the fragment
            // synchronously, before onCreate returns.
            findFragmentByTag("MyDownloadedOfflineFragment") ?: run {
                beginTransaction().apply {
                    replace(
                        R.id.myDownloadedOfflineContainerLayout,
                        MyDownloadedOfflineFragment.newInstance(),
                        "MyDownloadedOfflineFragment"
                    )
                }.commitNow()
            }
        }
    }
}
