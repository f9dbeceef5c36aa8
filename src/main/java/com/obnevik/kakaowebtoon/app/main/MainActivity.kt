/*
 * Hosts the main screen. On first creation it either forwards to country selection and finishes,
 * or adds the main content fragment, together with a splash fragment when intro playback is on.
 * During intro playback both fragments are registered with a SplashController, onSplashReady is
 * forwarded to it, and removeSplashFragment later hides and removes the splash. The activity also
 * fetches a remote config flag into CommonPref, and two back presses within three seconds close
 * the app.
 */
package com.obnevik.kakaowebtoon.app.main

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.content.IntentCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.MainActivityBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.InitHelper
import com.obnevik.kakaowebtoon.app.TaskStateManager
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.app.countryselection.CountrySelectionActivity
import com.obnevik.kakaowebtoon.app.onboarding.OnboardingActivity
import com.obnevik.kakaowebtoon.app.splash.SplashAniamtorChildController
import com.obnevik.kakaowebtoon.app.splash.SplashAniamtorParentController
import com.obnevik.kakaowebtoon.app.splash.SplashController
import com.obnevik.kakaowebtoon.app.splash.SplashFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.io.Serializable

class MainActivity : BaseViewActivity<MainActivityBinding>(), SplashAniamtorParentController {
    companion object {
        const val DEBUG = false

        private const val EXTRA_IS_PLAY_INTRO = "EXTRA_IS_PLAY_INTRO"
        private const val INTENT_VALUE_MAIN_TAB = "intent.value.tab.main"
        private const val INTENT_VALUE_SUB_TAB = "intent.value.tab.sub"


        private const val INTENT_ACTION_HOME = "net.daum.android.webtoon.action.HOME"

        /**
         * Builds an intent for the home action that is limited to this app's package; CLEAR_TOP
         * together with SINGLE_TOP reuses an existing instance by clearing the activities above
         * it. Here showSplash defaults to false, while onCreate treats a missing extra as true.
         */
        fun newIntent(context: Context, showSplash: Boolean = false, mainTab: String? = null, subTabType: MainSubTabType? = null): Intent {
            return Intent(INTENT_ACTION_HOME).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                setPackage(context.packageName)
                putExtra(EXTRA_IS_PLAY_INTRO, showSplash)
                putExtra(INTENT_VALUE_MAIN_TAB, mainTab)
                // The cast makes putExtra use the Serializable overload, so a null sub tab is
                // stored as null.
                putExtra(INTENT_VALUE_SUB_TAB, subTabType as Serializable?)
            }
        }
    }

    /**
     * Lazy, so the controller is created on first use, either when the intro is set up or when
     * onSplashReady runs.
     */
    private val splashController by lazy {
        SplashController()
    }

    override fun inflateBinding(): MainActivityBinding {
        return MainActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets keep the default orientation.
        if (!UiUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val pref = CommonPref.get()
        // Outside Korean builds, a user who has not chosen a country yet is sent to country
        // selection, and finish plus return skip the rest of setup.
        if(!KWRegion.isKorBuild() && !pref.countrySelection) {
            startActivity(CountrySelectionActivity.newIntent(this))
            finish()
            return
        }
        pref.onboardingShow = true

        PopupHelper.reset()

        val fragmentManager = supportFragmentManager
        // Missing extras or a missing key both count as true, so a launch that does not come
        // through newIntent plays the splash.
        val playIntro = intent.extras?.getBoolean(EXTRA_IS_PLAY_INTRO, true) ?: true
        // The binding is nullable; if either container is missing, setup stops before any fragment
        // transaction, and the remote config fetch is skipped as well.
        if (binding?.fragmentContainerLayout == null || binding?.splashContainerLayout == null) {
            return
        }
        // After recreation the fragment manager restores the existing fragments, so only the
        // container visibility is reset and the splash is not shown again.
        if (savedInstanceState == null) {
            val mainTab = intent.getStringExtra(INTENT_VALUE_MAIN_TAB)
            val subTabType= IntentCompat.getSerializableExtra(intent, INTENT_VALUE_SUB_TAB, MainSubTabType::class.java)
            // Checking both tags keeps a second copy of either fragment from being added.
            if (fragmentManager.findFragmentByTag("MainContentFragment") == null && fragmentManager.findFragmentByTag("SplashFragment") == null) {
                if (playIntro) {
                    val splashFragment = SplashFragment.newInstance()
                    val contentFragment = MainContentFragment.newInstance(mainTab = mainTab, subTabType = subTabType)
                    splashController.apply {
                        // Both fragments are cast to SplashAniamtorChildController; the cast
                        // throws ClassCastException if either one does not implement it.
                        addChildController(splashFragment as SplashAniamtorChildController)
                        addChildController(contentFragment as SplashAniamtorChildController)
                    }
                    // Both fragments go into one transaction, so they are attached together in
                    // separate containers.
                    fragmentManager.beginTransaction().apply {
                        add(R.id.fragmentContainerLayout, contentFragment, "MainContentFragment")
                        add(R.id.splashContainerLayout, splashFragment, "SplashFragment")
                    }.commit()
                } else {
                    binding?.splashContainerLayout?.visibility = View.GONE
                    binding?.fragmentContainerLayout?.visibility = View.VISIBLE
                    fragmentManager.beginTransaction().apply {
                        FragmentUtils.fadeInFragment(this, R.id.fragmentContainerLayout, MainContentFragment.newInstance(true, mainTab, subTabType), "MainContentFragment")
                    }.commit()
                }
            }
        } else {
            binding?.splashContainerLayout?.visibility = View.GONE
            binding?.fragmentContainerLayout?.visibility = View.VISIBLE
        }

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Completes asynchronously. A failed fetch or a thrown exception is only logged and leaves
        // isKboxIapMode at its stored value.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            try {
                if (task.isSuccessful) {
                    pref.isKboxIapMode = remoteConfig.getBoolean("kbox_iap")
                } else {
                    task.exception?.let {
                        Logger.e(WebtoonException("RemoteConfig listener error", it), "RemoteConfig listener error")
                    }
                }
            } catch (e: Exception) {
                Logger.e(WebtoonException("RemoteConfig error", e), "RemoteConfig error")
            }
        }
    }

    /**
     * Zero means there was no earlier press. elapsedRealtime is used so that changes to the wall
     * clock do not affect the timing.
     */
    private var mLastBackPressedTime: Long = 0

    // A second back press within 3 seconds quits the app
    override fun onBackPressed() {
        val now = SystemClock.elapsedRealtime()
        // For example, a press at 10000 ms stores the time and shows the toast; a press at 12500
        // (2500 ≤ 3000) exits, while a press at 13500 starts a new window instead.
        if (mLastBackPressedTime <= 0 || now - mLastBackPressedTime > 3000) {
            mLastBackPressedTime = now
            CustomToastView.showAtMiddle(KoinHelper.getResContext(), resources.getString(com.obnevik.kakaowebtoon.env.R.string.android_back_button_quit_toast))
        } else {
            CustomToastView.clearToast()

            // Before finishing, the startup flag is cleared and the task state is reset.
            CommonPref.get().isStartWebtoon = false
            TaskStateManager.reset()
            InitHelper.finishApp()
            finish()
        }
    }

    fun removeSplashFragment() {
        // The container is hidden first so the splash disappears at once. The fragment is then
        // removed with commitAllowingStateLoss, so the removal does not throw even after the state
        // has been saved.
        findViewById<View>(R.id.splashContainerLayout)?.visibility = View.GONE
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag("SplashFragment")
        fragment?.let {
            fragmentManager.beginTransaction().apply {
                remove(it)
            }.commitAllowingStateLoss()
        }
    }

    @Suppress("unused")
    private fun onboardingStart() {
        // If no activity handles the onboarding intent, the same intent is pointed at MainActivity
        // and started again.
        val intent = OnboardingActivity.newIntent(this)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.component = ComponentName(this, MainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Passed on to splashController; without intro playback no child controllers were added to it
     * in onCreate.
     */
    override fun onSplashReady() {
        splashController.onSplashReady()
    }
}
