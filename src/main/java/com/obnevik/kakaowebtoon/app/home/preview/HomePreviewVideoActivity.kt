/*
 * Full-screen host for the preview video. Callers start it with a video URL, and onCreate reads
 * that URL back, locks portrait orientation and places HomePreviewVideoFragment in the container.
 * System bars are hidden each time the window gains focus. From Android 11 (R) upward this uses
 * the insets controller, and below it the legacy flags.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper

class HomePreviewVideoActivity: AppCompatActivity() {

    companion object {
        private const val DEBUG = false
        private const val EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP means that a launch while this activity is already in the task
         * clears the activities above it, instead of stacking a second copy on top.
         */
        private fun getIntent(videoUrl: String?): Intent {
            val intent = Intent(KoinHelper.resContext, HomePreviewVideoActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, videoUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        fun startActivity(activity: FragmentActivity?, videoUrl: String?) {
            // Nothing is launched when activity is null. Afterwards, setClass re-targets the
            // intent using the calling activity as the package context.
            activity ?: return
            val intent = getIntent(videoUrl)
            intent.setClass(activity, HomePreviewVideoActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_preview_video_activity)
        val videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // A missing extra reaches the fragment as an empty string rather than null.
        val fragment = HomePreviewVideoFragment.newInstance(videoUrl.orEmpty())
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainerLayout, fragment)
            commit()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applied on every focus gain, since bars hidden earlier may have been shown again
        // while the window lacked focus.
        if (hasFocus) {
            setFullScreen()
        }
    }

    private fun setFullScreen() {
        supportActionBar?.hide()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets content draw behind the system bars. The swipe behavior set below reveals the
            // bars only briefly, without undoing the hide.
            window.setDecorFitsSystemWindows(false)
            val controller = window.insetsController
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            //for lower api versions.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            val decorView = window.decorView
            // IMMERSIVE_STICKY with the hide flags keeps the bars hidden after a swipe shows them.
            // The LAYOUT flags keep content laid out as if the bars were absent.
            val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            decorView.systemUiVisibility = uiOptions
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    private fun lockOrientation(orientation: Int) {
        // Any exception from setting requestedOrientation is swallowed, leaving the current
        // orientation in place instead of failing onCreate.
        runCatching {
            requestedOrientation = orientation
        }
    }
}
