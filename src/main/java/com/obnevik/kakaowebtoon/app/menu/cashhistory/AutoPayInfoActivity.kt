/*
 * Opens the auto-payment info screen and hosts its web view fragment. The static starter puts a
 * title, a no-title-bar flag and a private flag into the Intent. onCreate reads those extras back
 * and adds one AutoPayInfoWebViewFragment built from the same three values. The fragment is added
 * only when none with its tag exists yet.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit

import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.AutoPayInfoActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class AutoPayInfoActivity : BaseViewActivity<AutoPayInfoActivityBinding>() {
    override fun inflateBinding(): AutoPayInfoActivityBinding {
        return AutoPayInfoActivityBinding.inflate(layoutInflater)
    }

    private var webViewTitle: String? = null
    private var noTitleBar = false
    private var isPrivate = false

    companion object {
        const val EXTRA_HEADER_TITLE = "EXTRA_HEADER_TITLE"
        /**
         * These key strings are the same as the fragment's own keys, but the values reach the
         * fragment through newInstance, not by passing this bundle on.
         */
        const val EXTRA_NO_TITLE_BAR = "extra.no.webViewTitle.bar"
        const val EXTRA_IS_PRIVATE = "extra.private"

        fun startActivity(
            activity: FragmentActivity?, title: String?,
            noTitleBar: Boolean = false, isPrivate: Boolean = false
        ) {
            // A null activity makes the call a no-op, so callers can pass a possibly detached
            // host.
            if (activity == null) {
                return
            }
            val intent = Intent(activity, AutoPayInfoActivity::class.java)
            intent.putExtra(EXTRA_NO_TITLE_BAR, noTitleBar)
            intent.putExtra(EXTRA_HEADER_TITLE, title)
            intent.putExtra(EXTRA_IS_PRIVATE, isPrivate)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras the fields keep their defaults: a null title and both flags false.
        intent.extras?.let {
            webViewTitle = it.getString(EXTRA_HEADER_TITLE)
            isPrivate = it.getBoolean(EXTRA_IS_PRIVATE)
            noTitleBar = it.getBoolean(EXTRA_NO_TITLE_BAR)
        }
        val fragment = supportFragmentManager.findFragmentByTag(
            AutoPayInfoWebViewFragment.TAG
        )
        // After recreation the manager has already restored the tagged fragment, so adding another
        // here would stack a second web view.
        if (fragment == null) {
            supportFragmentManager.commit {
                replace(
                    R.id.autoPayInfoActivityContainer,
                    AutoPayInfoWebViewFragment.newInstance(webViewTitle, noTitleBar, isPrivate),
                    AutoPayInfoWebViewFragment.TAG
                )
            }
        }
    }
}
