/*
 * Hosts the news list screen. The companion launcher starts this activity through ActivityUtils
 * with clear-top and single-top flags. onCreate then puts a GidamooNewsFragment into the container
 * view under a fixed tag.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.GidamooNewsActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class GidamooNewsActivity : BaseViewActivity<GidamooNewsActivityBinding>() {
    companion object {
        /**
         * Does nothing when the activity is null.
         */
        fun startActivity(activity: FragmentActivity?) {
            activity?.run {
                val intent = Intent(this, GidamooNewsActivity::class.java)
                // Together these flags bring forward an existing instance in the task and close
                // the activities above it, rather than stacking a second copy.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                ActivityUtils.startActivityTransition(this, intent)
            }
        }
    }

    override fun inflateBinding(): GidamooNewsActivityBinding {
        return GidamooNewsActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportFragmentManager: FragmentManager = supportFragmentManager
        // Looking up by tag first keeps a fragment restored after recreation from being replaced
        // by a duplicate; this tag must match the one passed to replace.
        var fragment = supportFragmentManager.findFragmentByTag("MyNewsFragment")
        if (fragment == null){
            fragment = GidamooNewsFragment.newInstance()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.gidamooNewsActivityContainer, fragment, "MyNewsFragment")
            fragmentTransaction.commit()
        }
    }

}
