/*
 * Base activity that the app's screens share. When the context is attached, it syncs the stored
 * dark-mode flag with the device setting, if the system display mode is on, and wraps the context
 * with the region locale and that flag. onCreate applies the status and navigation bar themes, can
 * install fade enter and return window transitions with subclass hooks, and copies the current
 * window bounds into one Rect in the companion. It also subscribes to EventBus error, maintenance
 * and tampering events for the lifecycle scope. The flags isErrorPopupShow, isShowMaintenancePopup
 * and resumed limit when popups appear. The popups' callbacks reset those flags. finish() may
 * relaunch MainActivity before applying an exit animation.
 */
package com.obnevik.kakaowebtoon.app.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.transition.Fade
import android.transition.Transition
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.window.layout.WindowMetricsCalculator
import com.jalvania.kakaowebtoon.R
import com.jalvania.region.KContextWrapper
import com.obnevik.kakaowebtoon.app.ExitActivity
import com.obnevik.kakaowebtoon.app.InitHelper
import com.obnevik.kakaowebtoon.app.NavigationBarManager
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.TaskStateManager
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.main.MainActivity
import com.obnevik.kakaowebtoon.app.main.MainContentFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.billing.BillingErrorType
import com.obnevik.kakaowebtoon.framework.constants.ErrorType
import com.obnevik.kakaowebtoon.framework.event.ApiHelperBridge
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.MaintenanceException
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseActivity : AppCompatActivity() {
    companion object {
        /**
         * 어느 Activity에서든 Fade 트랜지션을 사용한다는것을 나타낸다.
         */
        const val USE_FADE_TRANSITION: String = "use.fade.transition"
        /**
         * Bundle key that keeps isEnterTransition across recreation. Listeners are only installed
         * on a fresh start, so after recreation the restored value is only what subclasses read.
         */
        private const val SAVED_STATE_IS_ENTER: String = "saved.state.isenter"
        /**
         * One Rect in the companion, shared by every activity and changed in place. It holds the
         * bounds from whichever activity last ran resolveWindowBounds: on create, on a
         * configuration change or on a new intent.
         */
        val windowBounds = Rect()
    }

    /**
     * Already read in attachBaseContext, which runs before onCreate.
     */
    private val pref: CommonPref by KoinHelper.inject(CommonPref::class.java)
    /**
     * True while an error popup is showing, so further ErrorPopupEvents are dropped. Popup
     * callbacks clear it. Branches that show no popup, or only the login dialog, clear it at once.
     */
    private var isErrorPopupShow: Boolean = false
    /**
     * Blocks a second maintenance popup until that popup's cancel or close callback resets this
     * flag.
     */
    private var isShowMaintenancePopup = false
    /**
     * Forces the dark status bar style even when pref.isDarkMode is false. The navigation bar in
     * onCreate still follows pref.isDarkMode alone.
     */
    var useOnlyStatusBarDarkTheme = false

    /**
     * Read once in onCreate, and only when there is no saved state. It must be set before
     * BaseActivity.onCreate reaches that check, or no fade transitions are installed.
     */
    protected var useSceneTransition = false

    /**
     * Receives both the enter Fade and the exit Fade before their listeners are added, so
     * subclasses can change targets or timing on each.
     */
    protected open fun onTransitionExtendSetting(transition: Transition) {}

    //region Transition Listener
    protected open fun onTransitionEnterStart(transition: Transition) {}
    /**
     * The enter hooks fire only while isEnterTransition is true. The end callback sets it to
     * false, so each hook runs at most once per activity.
     */
    protected open fun onTransitionEnterEnd(transition: Transition) {}

    protected open fun onTransitionExitStart(transition: Transition) {}
    /**
     * The exit hooks fire on the return transition. That transition is removed from the window
     * when it ends or is cancelled.
     */
    protected open fun onTransitionExitEnd(transition: Transition) {}
    //endregion

    protected var isEnterTransition = true
    /**
     * When false, finish() skips the MainActivity relaunch check but still applies the exit
     * animation.
     */
    protected var useFinishLogic = true
    protected var useFinishTransition = true

    private var isMultiWindowModeOnCreateTime = false

    /**
     * Entering or leaving multi-window mode reapplies the status bar usage and theme. The
     * navigation bar is left as it was.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        StatusBarManager.setStatusBarUsage(this)

        if (pref.isDarkMode || useOnlyStatusBarDarkTheme) {
            StatusBarManager.updateStatusBarDarkTheme(window)
        } else {
            StatusBarManager.updateStatusBarLightTheme(window)
        }

    }

    override fun attachBaseContext(newBase: Context) {

        // The device's current night-mode state, compared below with the stored app flag.
        val useDarkTheme = UiUtils.isDeviceDarkMode(newBase)
        var prevDarkTheme = pref.isDarkMode

        // Only when following the system display mode and the stored flag differs from the device.
        // Example: stored false, device dark, system mode on. The Koin context is rewrapped from
        // the application context with true, the activity is wrapped with true, and true is
        // stored.
        if (pref.isSystemDisplayMode && prevDarkTheme != useDarkTheme) {
            KoinHelper.updateKoinContext(
                KContextWrapper.wrap(
                    newBase.applicationContext,
                    KWRegion.getLocale(),
                    useDarkTheme
                )
            )
            // With the system mode off, the stored flag is kept even if the device setting
            // differs.
            prevDarkTheme = useDarkTheme
        }

        super.attachBaseContext(
            KContextWrapper.wrap(
                newBase,
                KWRegion.getLocale(),
                prevDarkTheme
            )
        )

        // Stored after wrapping, so later reads in onCreate and onResume match the flag the
        // context was built with.
        pref.isDarkMode = prevDarkTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isMultiWindowModeOnCreateTime = isInMultiWindowMode

        // Status bar usage is set before the dark or light theme is chosen.
        StatusBarManager.setStatusBarUsage(this)

        if (pref.isDarkMode || useOnlyStatusBarDarkTheme) {
            StatusBarManager.updateStatusBarDarkTheme(window)
        } else {
            StatusBarManager.updateStatusBarLightTheme(window)
        }

        if (pref.isDarkMode) {
            NavigationBarManager.updateNavigationBarDarkTheme(window)
        } else {
            NavigationBarManager.updateNavigationBarLightTheme(window)
        }

        //region Scene Transition
        if (savedInstanceState == null && useSceneTransition) {
            window?.let { window ->

                val enter = Fade().apply {
                    // Enter fade lasts 200 ms; the return fade below lasts 100 ms.
                    duration = 200L
                    // Excluding the system bar backgrounds keeps the status and navigation bars
                    // from fading with the content.
                    excludeTarget(android.R.id.navigationBarBackground, true)
                    excludeTarget(android.R.id.statusBarBackground, true)
                }

                onTransitionExtendSetting(enter)
                enter.addListener(object : Transition.TransitionListener {
                    override fun onTransitionCancel(transition: Transition) {
                        // A cancelled enter fade is removed without calling the enter-end hook,
                        // and isEnterTransition stays true.
                        window.enterTransition = null
                    }

                    override fun onTransitionEnd(transition: Transition) {

                        if (isEnterTransition) {
                            isEnterTransition = false
                            onTransitionEnterEnd(transition)
                            // Removing the enter transition after its first run stops it from
                            // replaying when the window is entered again.
                            window.enterTransition = null
                        }
                    }

                    override fun onTransitionPause(transition: Transition) {
                    }

                    override fun onTransitionResume(transition: Transition) {
                    }

                    override fun onTransitionStart(transition: Transition) {

                        if (isEnterTransition) {
                            onTransitionEnterStart(transition)
                        }
                    }
                })

                // Assigned after the listener is attached, so the first run already reports to the
                // hooks.
                window.enterTransition = enter

                val exit = Fade().apply {
                    duration = 100L
                    excludeTarget(android.R.id.navigationBarBackground, true)
                    excludeTarget(android.R.id.statusBarBackground, true)
                }
                onTransitionExtendSetting(exit)
                exit.addListener(object : Transition.TransitionListener {
                    override fun onTransitionCancel(transition: Transition) {
                        window.returnTransition = null
                    }

                    override fun onTransitionEnd(transition: Transition) {
                        // Removed after one run, so the return fade and its exit hooks play once.
                        window.returnTransition = null
                        onTransitionExitEnd(transition)
                    }

                    override fun onTransitionPause(transition: Transition) {
                    }

                    override fun onTransitionResume(transition: Transition) {
                    }

                    override fun onTransitionStart(transition: Transition) {
                        onTransitionExitStart(transition)
                    }
                })

                window.returnTransition = exit
            }
        }
        //endregion
        resolveWindowBounds()
        InitHelper.initializeApplication(applicationContext)
        // Restore path: marks isStartWebtoon and restores the enter flag, which defaults to true
        // if the key is absent.
        savedInstanceState?.run {
            CommonPref.get().isStartWebtoon = true
            isEnterTransition = savedInstanceState.getBoolean(SAVED_STATE_IS_ENTER, true)
        }
        // The TaskStateManager calls in onCreate, onNewIntent, onResume, onStop and onDestroy
        // follow this activity's lifecycle. finish() reads its activity count.
        TaskStateManager.onCreate(this)
        // Three collectors run on lifecycleScope and are cancelled when this activity is
        // destroyed. Each live activity collects every event, and the guards in the show methods
        // decide which one displays it.
        EventBus.events
            .filterIsInstance<KWEvent.ErrorPopupEvent>()
            .onEach {
                showErrorPopup(it)
            }
            .launchIn(lifecycleScope)

        EventBus.events
            .filterIsInstance<KWEvent.MaintenancePopupEvent>()
            .onEach {
                showMaintenancePopup(it.exception)
            }
            .launchIn(lifecycleScope)

        EventBus.events
            .filterIsInstance<KWEvent.DetectingTampering>()
            .onEach {
                showDetectingTamperPopup()
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Computes the current window metrics for this activity and copies their bounds into the
     * shared Rect.
     */
    private fun resolveWindowBounds() {
        WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).also { metric ->
            windowBounds.set(metric.bounds)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resolveWindowBounds()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        resolveWindowBounds()
        TaskStateManager.onNewIntent(this)
    }

    override fun onStop() {
        super.onStop()
        TaskStateManager.onStop(this)
        CustomToastView.clearToast()

        // Only on devices where UiUtils.isLGDevice() reports true: the region locale is reapplied
        // as the default each time the activity stops.
        if (UiUtils.isLGDevice()) {
            KWRegion.updateDefaultLocale(KWRegion.getLocale())
        }
    }

    /**
     * True from onResume to onPause. Error popups, and maintenance popups that don't exit the app,
     * are only shown while it is true.
     */
    private var resumed = false

    override fun onResume() {
        super.onResume()
        // Each resume reapplies the status bar theme, so a dark-mode change made on another screen
        // shows here. The navigation bar is not reapplied.
        if (pref.isDarkMode || useOnlyStatusBarDarkTheme) {
            StatusBarManager.updateStatusBarDarkTheme(window)
        } else {
            StatusBarManager.updateStatusBarLightTheme(window)
        }
        TaskStateManager.onResume(this)
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_STATE_IS_ENTER, isEnterTransition)
    }

    override fun onDestroy() {
        // Clearing the transitions drops the Fade objects, whose listeners refer back to this
        // activity.
        window?.run {
            enterTransition = null
            returnTransition = null
        }
        TaskStateManager.onDestroy(this)
        super.onDestroy()
    }

    override fun finish() {

        if (useFinishLogic) {
            // When MainActivity has not been created and this is the only activity counted,
            // finishing would leave no screen. So MainActivity is started in a new, cleared task
            // first.
            if (TaskStateManager.isMainActivityCreated.not() && TaskStateManager.getCountActivityStack() == 1) {
                val intent = MainActivity.newIntent(this, false)
                intent.component = ComponentName(
                    this,
                    MainActivity::class.java
                )
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                CommonPref.get().isStartWebtoon = true
                ActivityUtils.startActivity(this, intent)
            }
        }
        super.finish()
        // The exit animation depends on the extra in the launching intent: a fade out if
        // USE_FADE_TRANSITION is true, otherwise a slide out to the right. Either way there is no
        // enter animation.
        if (intent.getBooleanExtra(USE_FADE_TRANSITION, false)) {
            overridePendingTransition(0, R.anim.fadeout)
        } else {
            overridePendingTransition(0, R.anim.slide_out_to_right)
        }
    }

    /**
     * Bypasses the MainActivity relaunch and the exit animation override in finish().
     */
    fun nonCheckFinish() {
        super.finish()
    }

    /**
     * Sends transition-based finishing through finish(), so the relaunch check and the exit
     * animation apply here too.
     */
    override fun finishAfterTransition() {
        finish()
    }

    internal fun showMaintenancePopup(exception: MaintenanceException) {
        // Duplicate requests are ignored while one is showing. A notice that doesn't exit the app
        // needs a resumed activity, but an exit-app notice is shown even when this activity is not
        // resumed.
        if (isShowMaintenancePopup) return
        if (!exception.isExitApp && !resumed) {
            return
        }
        isShowMaintenancePopup = true
        PopupHelper.maintenancePopup(
            fm = supportFragmentManager,
            exception = exception,
            cancelAction = {
                isShowMaintenancePopup = false
            },
            closeAction = {
                isShowMaintenancePopup = false
                if (exception.isExitApp) {
                    // Only an exit-app notice ends the task when closed; cancelling just clears
                    // the flag.
                    ExitActivity.finishAndRemoveTask(this@BaseActivity)
                }
            }
        )
    }

    internal fun showErrorPopup(event: KWEvent.ErrorPopupEvent) {
        // Dropped when a popup is already up, the activity is not resumed, or it is finishing. The
        // event is not queued for later.
        if (isErrorPopupShow || resumed.not() || isFinishing) return

        isErrorPopupShow = true
        when (event.errorType) {
            ErrorType.SERVER_ERROR -> {
                // Close posts ServerErrorPopupClose and calls retryApi(false). Refresh calls
                // retryApi(true) without posting.
                PopupHelper.serverError(
                    supportFragmentManager,
                    closeAction = {
                        isErrorPopupShow = false
                        EventBus.post(KWEvent.ServerErrorPopupClose())
                        ApiHelperBridge.retryApi(false)
                    },
                    refreshAction = {
                        isErrorPopupShow = false
                        ApiHelperBridge.retryApi(true)
                    },
                )
            }
            ErrorType.NOT_FOUND_API -> {
                // Unlike the server error popup, closing this one calls no retry.
                PopupHelper.notFoundApiError(
                    supportFragmentManager,
                    closeAction = {
                        isErrorPopupShow = false
                        EventBus.post(KWEvent.ServerErrorPopupClose())
                    }
                )
            }
            // Both network types share one popup, which posts NetworkErrorPopupClose on close.
            ErrorType.NOT_FOUND_NETWORK,
            ErrorType.AIRPLANE_MODE -> {
                PopupHelper.networkError(
                    supportFragmentManager,
                    closeAction = {
                        isErrorPopupShow = false
                        EventBus.post(KWEvent.NetworkErrorPopupClose())
                        ApiHelperBridge.retryApi(false)
                    },
                    refreshAction = {
                        isErrorPopupShow = false
                        ApiHelperBridge.retryApi(true)
                    },
                )
            }
            ErrorType.USER_NEED_LOGIN -> {
                // If no fragment has this tag, or it is not a MainContentFragment, movePage and
                // extraPage fall back to empty strings.
                val fragment = supportFragmentManager.findFragmentByTag("MainContentFragment")
                val userEventPageData = (fragment as? MainContentFragment)?.getCurrentUserEventPage()
                val movePage = userEventPageData?.section ?: ""
                val extraPage = userEventPageData?.page ?: ""
                LoginPopupDialogFragment.show(supportFragmentManager, null, movePage, extraPage)
                // The login dialog manages itself, so the flag is cleared at once and later errors
                // can still appear.
                isErrorPopupShow = false
            }
            ErrorType.OTHER_DEVICE_LOGIN -> {
                PopupHelper.evictedLogout(
                    supportFragmentManager
                ) {
                    isErrorPopupShow = false
                    LoginManager.asyncLogout() {
                        if (KWRegion.isKorea()) {
                            // After the logout finishes, the task ends only in the Korea region.
                            // Elsewhere the user stays in the app, logged out.
                            ExitActivity.finishAndRemoveTask(this)
                        }
                    }
                }

            }
            ErrorType.USER_LOG_OUT -> {
                PopupHelper.forceLogout(
                    supportFragmentManager
                ) {
                    isErrorPopupShow = false
                    // Subclasses react before the asynchronous logout starts.
                    onForceLoggedOut()
                    LoginManager.asyncLogout() {
                        if (KWRegion.isKorea()) {
                            ExitActivity.finishAndRemoveTask(this)

                        }
                    }
                }
            }
            ErrorType.TERM_NOT_ACCEPTED -> {
                PopupHelper.termNotAcceptedLogout(
                    supportFragmentManager
                ) {
                    isErrorPopupShow = false
                    LoginManager.asyncLogout() {
                        if (KWRegion.isKorea()) {
                            ExitActivity.finishAndRemoveTask(this)
                        }
                    }
                }
            }

            ErrorType.BILLING_API_ERROR -> {

                // Only the OTHER_REGION_USER billing code gets a popup, which logs out on close.
                // Any other billing code shows nothing.
                if (event.errorCode == BillingErrorType.OTHER_REGION_USER.code) {
                    PopupHelper.showOtherRegionUserPopup(supportFragmentManager) {
                        isErrorPopupShow = false
                        LoginManager.asyncLogout() {

                        }
                    }
                } else {
                    isErrorPopupShow = false
                }
            }
            else -> isErrorPopupShow = false
        }
    }

    /**
     * Called only from the USER_LOG_OUT popup's close callback.
     */
    open fun onForceLoggedOut() {}

    /**
     * Has no guard flag, so each tampering event shows a popup. Closing it ends the app.
     */
    internal fun showDetectingTamperPopup() {

        PopupHelper.showDetectingTamper(
            supportFragmentManager
        ) {
            forceFinishApp()
        }
    }

    private fun forceFinishApp() {
        // isStartWebtoon is cleared before the task is ended through ExitActivity.
        CommonPref.get().isStartWebtoon = false
        ExitActivity.finishAndRemoveTask(this)
    }
}
