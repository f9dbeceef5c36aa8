/*
 * Hosts the menu screen by putting MenuFragment into the activity's container once. Two companion
 * launchers start the activity with a transition: one goes through an ActivityResultLauncher so
 * the caller gets a result back, and one starts it directly from a FragmentActivity.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MenuActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.util.ActivityUtils

class MenuActivity : BaseViewActivity<MenuActivityBinding>() {

    override fun inflateBinding(): MenuActivityBinding = MenuActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(supportFragmentManager) {
            // The tag check stops a second MenuFragment from being added when the activity is
            // recreated and the fragment manager has already restored the first one.
            if (findFragmentByTag("MenuFragment") == null) {
                beginTransaction().replace(
                    R.id.menuActivityContainer,
                    MenuFragment.newInstance(),
                    "MenuFragment"
                ).commit()
            }
        }
    }

    companion object {
        fun startActivity(launcher: ActivityResultLauncher<Intent>, context: Context) {
            // A context that is not an Activity is ignored without any error, and no activity is
            // started.
            if (context !is Activity) return
            Intent(context, MenuActivity::class.java).run {
                ActivityUtils.startActivityTransition(context, launcher, this)
            }
        }
        fun startActivity(fr: FragmentActivity?) {
            // A null activity is ignored without any error.
            fr ?: return
            Intent(fr, MenuActivity::class.java).run {
                ActivityUtils.startActivityTransition(fr, this)
            }
        }
    }
}
