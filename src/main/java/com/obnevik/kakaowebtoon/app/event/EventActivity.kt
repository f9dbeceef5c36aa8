package com.obnevik.kakaowebtoon.app.event

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.transition.Transition
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.EventActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * Event page host. Opened from the main tabs (with the preview transition, through an activity
 * result launcher that plays the exit transition on result 2200) and from deep links.
 */
class EventActivity : BaseViewActivity<EventActivityBinding>() {

    override fun inflateBinding() = EventActivityBinding.inflate(layoutInflater)

    private var notifyMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        useOnlyStatusBarDarkTheme = true
        useFinishTransition = false
        useSceneTransition = true
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait, tablets keep the system orientation.
        if (!UiUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0L)
        val bgColor = intent.getIntExtra(EXTRA_EVENT_BG_COLOR, Color.BLACK)
        notifyMain = intent.getBooleanExtra(EXTRA_EVENT_NOTIFY_MAIN, false)

        binding?.bgImageView?.setBackgroundColor(bgColor)

        // On recreation the fragment manager restores the tagged fragment; adding it again would
        // stack a second copy.
        if (supportFragmentManager.findFragmentByTag(EventFragment.TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainerLayout, EventFragment.newInstance(eventId, bgColor), EventFragment.TAG)
                .commit()
        }
    }

    override fun onTransitionEnterEnd(transition: Transition) {
        if (notifyMain) {
            // Cleared first so the event is posted at most once per launch.
            notifyMain = false
            EventBus.post(KWEvent.ShowMainRecommendNoAnim())
        }
    }

    companion object {
        private const val EXTRA_EVENT_ID = "extra.event.id"
        private const val EXTRA_EVENT_BG_COLOR = "extra.event.bg.color"
        private const val EXTRA_EVENT_NOTIFY_MAIN = "extra.event.notify.main"

        /**
         * From a main tab after the enter transition; the launcher receives the result the event
         * page sets on back. A context that is not an Activity launches nothing.
         */
        fun startActivity(launcher: ActivityResultLauncher<Intent>, context: Context, eventId: Long, previewBgColor: Int) {
            if (context !is Activity) return
            val intent = Intent(context, EventActivity::class.java).apply {
                putExtra(EXTRA_EVENT_ID, eventId)
                putExtra(EXTRA_EVENT_BG_COLOR, previewBgColor)
                putExtra("use.fade.transition", true)
            }
            ActivityUtils.startActivitySceneTransition(context, launcher, intent)
        }

        /**
         * From a deep link. With notifyMain, the main screen is told to show the recommend tab once
         * the page has opened.
         */
        fun startActivity(activity: FragmentActivity?, eventId: Long, bgColor: Int = Color.BLACK, notifyMain: Boolean = false) {
            activity ?: return
            val intent = Intent(activity, EventActivity::class.java).apply {
                putExtra(EXTRA_EVENT_ID, eventId)
                putExtra(EXTRA_EVENT_BG_COLOR, bgColor)
                putExtra(EXTRA_EVENT_NOTIFY_MAIN, notifyMain)
                putExtra("use.fade.transition", true)
            }
            ActivityUtils.startActivitySceneTransition(activity, intent)
        }
    }
}
