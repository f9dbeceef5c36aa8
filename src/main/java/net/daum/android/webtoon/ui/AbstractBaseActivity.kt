/*
 * Shared base for the app's activities, adding common lifecycle behaviour. On a fresh creation it
 * installs a fade enter transition. The fade's listener sends start and end callbacks to the enter
 * or exit hooks according to isEnterTransition, which is saved and restored with instance state.
 * onCreate subscribes to three RxBus events into mDisposable, which onDestroy clears, and each
 * lifecycle step is forwarded to TaskStateManager. The resumed and isErrorPopupShow flags restrict
 * the snackbar and popups to a resumed, non-finishing activity, with at most one error dialog at a
 * time.
 */
package net.daum.android.webtoon.ui

import android.annotation.TargetApi
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.transition.Fade
import android.transition.Transition
import android.view.View

import androidx.fragment.app.FragmentActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import net.daum.android.webtoon.R
import net.daum.android.webtoon.WebtoonApplication
import net.daum.android.webtoon.common.module.DeferredHandler
import net.daum.android.webtoon.framework.constant.ErrorType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.manager.TaskStateManager
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.customview.widget.snackbar.TSnackbar
import net.daum.android.webtoon.ui.main.MainActivity
import net.daum.mf.MobileLibrary

abstract class AbstractBaseActivity : FragmentActivity() {

    /**
     * Set when either error handler shows a dialog and cleared in that dialog's result receiver,
     * so a second error event arriving meanwhile is ignored rather than stacked.
     */
    private var isErrorPopupShow: Boolean = false
    /**
     * Captured only on Android N and above, where isInMultiWindowMode exists. On older versions it
     * stays false.
     */
    private var isMultiWindowModeOnCreateTime: Boolean = false
    protected lateinit var mMobileLibrary: MobileLibrary
    /**
     * True from onResume until onPause. The RxBus handlers check it because events can arrive
     * while the activity is in the background.
     */
    protected var resumed: Boolean = false

    private val SAVED_STATE_IS_ENTER = "saved.state.isenter"
    /**
     * Holds the three RxBus subscriptions made in onCreate.
     */
    protected var mDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * True until the first fade end after creation. The fade listener reads it to tell enter
     * callbacks from exit callbacks.
     */
    protected var isEnterTransition = true

    /**
     * The four transition hooks default to no-ops. Subclasses override the ones they need.
     */
    protected open fun onTransitionEnterEnd(transition: Transition) {}

    protected open fun onTransitionEnterStart(transition: Transition) {}

    protected open fun onTransitionExitEnd(transition: Transition) {}

    protected open fun onTransitionExitStart(transition: Transition) {}

    /**
     * Called with the fade before its listener is attached and before it becomes the window's
     * enter transition, so subclasses can adjust it first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) protected open fun onTransitionExtandSetting(transition: Transition) {}

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Status bar usage is recomputed whenever the multi-window state changes, as in onCreate.
        StatusBarManager.getInstance().setStatusBarUsage(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isMultiWindowModeOnCreateTime = isInMultiWindowMode
        }

        StatusBarManager.getInstance().setStatusBarUsage(this)

        // The transition is installed only on a fresh start. On recreation the saved
        // isEnterTransition is restored further down instead.
        if (savedInstanceState == null) {
            window?.let {
                val fade = Fade()
                // The navigation bar and status bar backgrounds are excluded from the fade, so
                // only the content fades.
                fade.excludeTarget(android.R.id.navigationBarBackground, true)
                fade.excludeTarget(android.R.id.statusBarBackground, true)

                onTransitionExtandSetting(fade)

                fade.addListener(object : Transition.TransitionListener {
                    override fun onTransitionStart(transition: Transition) {
                        if(!isEnterTransition) {
                            onTransitionExitStart(transition)
                        } else {
                            onTransitionEnterStart(transition)
                        }
                    }

                    override fun onTransitionEnd(transition: Transition) {
                        // The first end counts as the enter end and flips the flag, so any later
                        // run of the same fade reports through the exit hooks.
                        if (isEnterTransition) {
                            isEnterTransition = false
                            onTransitionEnterEnd(transition)
                        } else {
                            onTransitionExitEnd(transition)
                        }
                    }

                    override fun onTransitionCancel(transition: Transition) {}
                    override fun onTransitionPause(transition: Transition) {}
                    override fun onTransitionResume(transition: Transition) {}
                })
                it.enterTransition = fade
            }
        }

        WebtoonApplication.initializeApplication(this)

        mMobileLibrary = MobileLibrary.getInstance()

        mMobileLibrary.initializeLibrary()

        // Each subscription goes into mDisposable, so clearing it in onDestroy stops the handlers
        // from touching a destroyed activity.
        mDisposable.add(RxBus.getInstance().receive(RxEvent.PushTopEvent::class.java, Consumer { onEventPushTop(it) }))
        mDisposable.add(RxBus.getInstance().receive(RxEvent.ErrorPopupEvent::class.java, Consumer { onEventErrorPopup(it) }))
        mDisposable.add(RxBus.getInstance().receive(RxEvent.ErrorEvent::class.java, Consumer { showErrorPopup(it) }))
        savedInstanceState?.let {
            // Defaults to true when the key is missing from the bundle.
            isEnterTransition = it.getBoolean(SAVED_STATE_IS_ENTER, true)
        }
        TaskStateManager.getInstance().onCreate(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        TaskStateManager.getInstance().onNewIntent(this)
    }

    override fun onStop() {
        super.onStop()
        TaskStateManager.getInstance().onStop(this)
        CustomToastView.clearToast()
    }

    override fun onResume() {
        super.onResume()
        TaskStateManager.getInstance().onResume(this)
        resumed = true
        val kgm = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Auto login only runs while the screen is unlocked
        if (!kgm.isKeyguardLocked) {
            // Auto login is queued on a DeferredHandler rather than run directly inside onResume.
            DeferredHandler().postIdle {
                WebtoonUserManager.instance.startAutoLogin()
            }
        }
    }

    override fun onPause() {
        // The flag is cleared before super.onPause, so the event handlers stop showing UI as soon
        // as pausing begins.
        resumed = false
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_STATE_IS_ENTER, isEnterTransition)
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the manager and superclass tear down.
        mDisposable.clear()
        TaskStateManager.getInstance().onDestroy(this)
        super.onDestroy()
    }

    override fun finish() {
        // When the subclass requires MainActivity and none has been created, MainActivity is
        // started with NEW_TASK and CLEAR_TASK. Finishing this screen then leaves MainActivity as
        // the root of a fresh task.
        if (checkMainActivity() && !WebtoonApplication.isMainActivityCreated()) {
            val intent = MainActivity.newIntent(this)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            ActivityUtils.startActivityTransition(this, intent)
        }

        super.finish()
    }

    /**
     * Subclasses decide whether finishing them must bring up MainActivity.
     */
    protected abstract fun checkMainActivity(): Boolean

    fun onEventPushTop(event: RxEvent.PushTopEvent) {
        // The snackbar appears only on a resumed, non-finishing activity. Its action is labelled
        // with event.price and opens event.link with ACTION_VIEW.
        if (resumed && !isFinishing) {
            TSnackbar.make(findViewById(android.R.id.content), R.string.cash_top_push_noti, 0)?.let {
                it.setAction(event.price, View.OnClickListener {
                    val url = event.link
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ActivityUtils.startActivityTransition(this@AbstractBaseActivity, intent)
                })

                it.show()
            }
        }
    }

    fun onEventErrorPopup(event: RxEvent.ErrorPopupEvent) {
        if (isErrorPopupShow ||!resumed  || isFinishing) {
            return
        }
        isErrorPopupShow = true
        // On MainActivity, errors other than NEED_MOBILE and WARNING_MOBILE get a dialog with
        // button drawable 0, whose result only clears the flag. In every other case the dialog
        // below shows a confirm button for the two mobile types and a refresh button otherwise.
        if (this is MainActivity && event.errorType != ErrorType.NEED_MOBILE && event.errorType != ErrorType.WARNING_MOBILE) {
            FlexibleDialogFragment.newInstance(event.message, null, null, false, false, false, 0, object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    isErrorPopupShow = false
                }
            }).show(this.supportFragmentManager, null)
            return
        }
        FlexibleDialogFragment.newInstance(event.message, null, null, false, false, false,
            if(event.errorType == ErrorType.NEED_MOBILE || event.errorType == ErrorType.WARNING_MOBILE) R.drawable.btn_common_dialog_confirm else R.drawable.btn_common_dialog_refresh,
            object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    isErrorPopupShow = false
                    // On OK, NEED_MOBILE turns on mobile network use and WARNING_MOBILE records
                    // that the mobile popup was shown; either way the event's refresh listener
                    // then runs. Any other result calls onBackPressed.
                    if (resultCode == RESULT_OK) {
                        if (event.errorType == ErrorType.NEED_MOBILE) {
                            PreferHelper.setUsingMobileNetwork(true)
                        } else if (event.errorType == ErrorType.WARNING_MOBILE) {
                            PreferHelper.setIsShownMobileUsePopup(true)
                        }
                        event.onRefreshListener.runListener()
                    } else {
                        this@AbstractBaseActivity.onBackPressed()
                    }
                }
            }).show(this.supportFragmentManager, null)
    }

    /**
     * Same gating as onEventErrorPopup, but no MainActivity branch. On OK, WARNING_MOBILE enables
     * mobile network use, and a Unit is pushed to the ApiHelper retry subject instead of calling a
     * per-event listener. Any other result only clears the flag.
     */
    fun showErrorPopup(event: RxEvent.ErrorEvent) {
        if (isErrorPopupShow || !resumed || isFinishing) {
            return
        }
        isErrorPopupShow = true
        val dialog = FlexibleDialogFragment.newInstance(event.message, null, null, false, false, false,
            if (event.errorType == ErrorType.WARNING_MOBILE) R.drawable.btn_common_dialog_confirm else R.drawable.btn_common_dialog_refresh,
            object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    isErrorPopupShow = false
                    if (resultCode == RESULT_OK) {
                        if (event.errorType == ErrorType.WARNING_MOBILE) {
                            PreferHelper.setUsingMobileNetwork(true)
                        }
                        ApiHelper.provideRetrySubject().onNext(Unit)
                    }
                }
            })
        dialog.show(this.supportFragmentManager, null)
    }
}
