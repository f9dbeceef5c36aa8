/*
 * A HomeActivity variant whose starter passes only the content id, so onCreate hides the preview
 * container. It also reapplies portrait orientation 500 ms after each onStart.
 */
package com.obnevik.kakaowebtoon.app.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.util.ActivityUtils

class HomeForViewerActivity : HomeActivity() {

    override fun onStart() {
        super.onStart()
        // Runs on the main thread after every onStart; an IllegalStateException from setting the
        // orientation is recorded through Logger instead of crashing.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                this@HomeForViewerActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: IllegalStateException) {
                Logger.recordException(e)
            }
        }, 500)
    }

    companion object {
        fun startActivity(
            activity: FragmentActivity?,
            contentId: String?,
        ) {
            activity ?: return
            contentId ?: return
            val intent = Intent(activity, HomeForViewerActivity::class.java).apply {
                putExtra(
                    EXTRA_HOME_WEBTOON_ARGS, HomeActivity.createArgs(
                        contentId = contentId,
                        noExitTransition = true
                    )
                )
            }
            // Uses the plain transition start rather than the scene transition that the
            // HomeActivity starters use.
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }
}
