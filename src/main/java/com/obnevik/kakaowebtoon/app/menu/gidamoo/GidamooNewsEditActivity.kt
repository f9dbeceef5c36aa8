/*
 * Hosts the news edit screen. The companion launcher starts it through an ActivityResultLauncher
 * with a fade-in animation, so the caller can receive a result. onCreate adds a
 * GidamooNewsEditFragment to the container only when no fragment with its tag exists yet.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.GidamooNewsEditActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class GidamooNewsEditActivity : BaseViewActivity<GidamooNewsEditActivityBinding>() {

    companion object {
        /**
         * Result code meaning the caller needs an update; a caller can compare the result it gets
         * from the launcher against this value.
         */
        const val RES_CODE_NEED_UPDATE = 7000

        fun startActivity(activity: Activity?, launcher: ActivityResultLauncher<Intent>) {
            activity?.run {
                val intent = Intent(this, GidamooNewsEditActivity::class.java)
                // Marks the intent for a fade transition, matching the R.anim.fadein enter
                // animation passed on the next line.
                intent.putExtra("use.fade.transition", true)
                ActivityUtils.startActivityTransition(this, launcher, intent, R.anim.fadein)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportFragmentManager: FragmentManager = supportFragmentManager
        var fragment = supportFragmentManager.findFragmentByTag("GidamooNewsEditFragment")
        // Skips adding a fragment when one was already restored under this tag, so recreation
        // never stacks duplicates.
        if (fragment == null){
            fragment = GidamooNewsEditFragment.newInstance()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.gidamooNewsEditActivityContainer, fragment, "GidamooNewsEditFragment")
            fragmentTransaction.commit()
        }
    }

    override fun inflateBinding(): GidamooNewsEditActivityBinding {
        return GidamooNewsEditActivityBinding.inflate(layoutInflater)
    }

}
