/*
 * Runs a login flow inside a bottom-sheet dialog by sending LoginIntents to a Koin-provided
 * LoginViewModel and reacting to the LoginViewState it emits. Subclasses supply the layout, the
 * title, rendering for any state the base does not handle, and whether the global variant is in
 * use. Provider results arrive through a LoginCallback that is registered with LoginManager in
 * onCreate and removed in onDestroy. The callback keeps the SNS token and login method so they
 * survive recreation through the saved state and can be replayed in onViewCreated. EventBus
 * LoginNext events are also forwarded to the view model, and a network check is requested each
 * time the view is created.
 */
package com.obnevik.kakaowebtoon.app.login

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.obnevik.kakaowebtoon.app.ExitActivity
import com.obnevik.kakaowebtoon.app.InitHelper
import com.obnevik.kakaowebtoon.app.base.BaseBottomSheetFlowViewModelDialogFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventPage
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.login.provider.LoginCallback
import com.obnevik.kakaowebtoon.framework.login.provider.LoginProvider
import com.obnevik.kakaowebtoon.framework.login.provider.LoginResult
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

/**
 * Base for login popups, generic over the subclass's ViewBinding, which handles the login outcomes
 * shared by all variants and leaves the rest to render().
 */
abstract class LoginBasePopupDialogFragment<BINDING : ViewBinding> : BaseBottomSheetFlowViewModelDialogFragment<LoginViewModel, BINDING>() {

    /**
     * Set by subclasses when they start a provider login; only used to forward onActivityResult.
     */
    protected var currentLoginProvider: LoginProvider? = null
    protected var isRecentLogin = false
    /**
     * Filled from each LoginCallback result and written to the saved state bundle, so a login that
     * finished while the fragment was being recreated can be resent.
     */
    private var loginMethod: String? = null
    private var snsToken: String? = null
    /**
     * Read from arguments in onCreate, falling back to Default, and reused when the popup is
     * reopened after a network error.
     */
    internal var loginAction: LoginAction = LoginAction.Default
    /**
     * Both defaults are replaced by a UserEventPage parent and then by arguments, so arguments
     * take precedence.
     */
    protected var sectionFrom: String = "login"
    protected var pageFrom: String = "login"
    /**
     * Sent as the meta name of the close event logged in onCancel; subclasses may override it.
     */
    protected open val popupType: String = "login"

    // I. View
    abstract fun initView()

    abstract fun setTitle()

    /**
     * Receives only the UiStates that baseRender does not match explicitly.
     */
    abstract fun render(viewState: LoginViewState)

    /**
     * Decides which of the two doneCheckNetwork hooks baseRender calls.
     */
    abstract fun isGlobal(): Boolean

    override fun initViewModel(): LoginViewModel {
        return getViewModel()
    }

    // II. Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The `is` check is false for a null parent, so a missing or non-UserEventPage parent
        // keeps the defaults.
        parentFragment.let {
            if (it is UserEventPage) {
                sectionFrom = it.section
                pageFrom = it.page
            }
        }
        arguments?.let {
            loginAction = BundleCompat.getSerializable(it, KEY_LOGIN_ACTION, LoginAction::class.java) ?: LoginAction.Default
            // getString with a default keeps the parent-derived value when the key is absent.
            sectionFrom = it.getString(KEY_LOGIN_FROM_SECTION, sectionFrom)
            pageFrom = it.getString(KEY_LOGIN_FROM_PAGE, pageFrom)
        }

        // Collection runs in lifecycleScope, so it stops when the fragment is destroyed.
        rxBusReceive()
        // Must be paired with removeLoginCallback in onDestroy so the manager does not hold a
        // destroyed fragment.
        LoginManager.setLoginCallback(loginCallback)
        // Companion flag shared by every instance: true from onCreate until onDestroy.
        isShow = true
    }

    /**
     * Only KWEvent.LoginNext is acted on; its map is passed to the view model unchanged, and any
     * other event type is ignored.
     */
    private fun rxBusReceive() {
        EventBus.events
            .onEach { event ->
                when (event) {
                    is KWEvent.LoginNext -> {
                        vm.sendIntent(LoginIntent.LoginNext(event.map))
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setTitle()

        // Restores the values written in onSaveInstanceState; keys that were never written come
        // back as null.
        savedInstanceState?.run {
            snsToken = this.getString(KEY_LOGIN_SNS_TOKEN, null)
            loginMethod = this.getString(KEY_LOGIN_METHOD, null)
        }

        // Bound to viewLifecycleOwner so states stop arriving once the view is destroyed, even if
        // the fragment is not.
        vm.viewState.observe(viewLifecycleOwner) { viewState ->
            baseRender(viewState)
        }

        // 저장된 SNS 토큰이 있으면 로그인을 다시 요청한다.
        snsToken?.let { token ->
            if(LoginManager.isLogin()) {
                // A token from before recreation is not replayed if the user is already logged in.
                dismiss()
            } else {
                loginMethod?.let { method ->
                    snsToken = null
                    vm.sendIntent(LoginIntent.Login(method, token))
                }
            }
        }

        // 네트워크 상태를 체크 한다.
        vm.sendIntent(LoginIntent.CheckNetwork)
    }

    /**
     * Only non-null values are written, which lets the restore in onViewCreated treat a missing
     * key as no pending login.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        snsToken?.let {
            outState.putString(KEY_LOGIN_SNS_TOKEN, it)
        }
        loginMethod?.let {
            outState.putString(KEY_LOGIN_METHOD, it)
        }
    }

    /**
     * Default no-op, called by baseRender after CheckNetwork when isGlobal() is false.
     */
    open fun doneCheckNetworkForLogin(isConnected: Boolean, isClickedSecondButton: Boolean) {
    }

    /**
     * Default no-op for the global variant; it also receives the login method and clicked view id
     * carried in the view state.
     */
    open fun doneCheckNetworkForGlobalLogin(isConnected: Boolean, loginMethodValue: String?, viewId: Int) {

    }

    /**
     * A null state is ignored; unmatched states go to render().
     */
    fun baseRender(viewState: LoginViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            LoginViewState.UiState.UI_NEED_TERM_ACCEPTANCE -> {
                // Terms are shown in childFragmentManager with the pending nextData; the
                // reacceptance case below passes true as a third argument.
                AgreeTermsDialogFragment.show(childFragmentManager, viewState.nextData)
            }

            LoginViewState.UiState.UI_NEED_TERM_REACCEPTANCE -> {
                AgreeTermsDialogFragment.show(childFragmentManager, viewState.nextData, true)
            }

            LoginViewState.UiState.UI_NEED_EVICTION_CONFIRMATION -> {
                // The popup logs an impression on show; cancel (the dimmed area) only logs; close
                // logs, posts LOGIN_CANCEL and dismisses this dialog; OK dismisses the popup and
                // continues the login.
                PopupHelper.anotherDeviceLogin(
                    childFragmentManager,
                    showAction = {
                        UserEventLog.viewImp(
                            section = sectionFrom,
                            page = pageFrom,
                            meta = UserEventMeta(name = "other_device_log_out"),
                            impMeta = UserEventImpMeta(name = "popup")
                        )
                    },
                    cancelAction = {
                        UserEventLog.event(
                            sectionFrom,
                            pageFrom,
                            "popup_close",
                            UserEventMeta(name = "other_device_log_out", ui = "dimmed")
                        )
                    },
                    closeAction = {
                        UserEventLog.event(
                            sectionFrom,
                            pageFrom,
                            "popup_close",
                            UserEventMeta(name = "other_device_log_out", ui = "popup")
                        )
                        EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGIN_CANCEL))
                        dismiss()
                    },
                    okAction = {
                        UserEventLog.event(
                            sectionFrom,
                            pageFrom,
                            "popup_other_device_logout",
                            UserEventMeta(name = "other_device_log_out", ui = "popup")
                        )
                        it.dismiss()
                        viewState.nextData?.let {
                            // Sends LoginNext with true as its second argument, unlike the plain
                            // continuation sent for UI_DATA_LOGIN_NEXT.
                            vm.sendIntent(LoginIntent.LoginNext(it, true))
                        }

                    }
                )
            }

            LoginViewState.UiState.UI_DATA_LOGIN_NEXT -> {
                viewState.nextData?.let {
                    vm.sendIntent(LoginIntent.LoginNext(it))
                }
            }

            // For a sign-up, a registration event is logged and the push-agreement popup lists the
            // accepted optional terms, with null titles shown as empty strings; login logging and
            // loginSuccess then run for both sign-up and plain login.
            LoginViewState.UiState.UI_DATA_LOGIN_SUCCESS -> {
                if (viewState.isSignUp) {
                    SubEventLog.eventRegistration()
                    viewState.data?.acceptedOptionalTerms?.let { acceptedOptionalTerms ->
                        PopupHelper.agreePush(
                            parentFragmentManager,
                            acceptedOptionalTerms.map { terms -> terms.termTitle.orEmpty() },
                        ) {
                            UserEventLog.event("terms_agreement", "terms_agreement", "ok")
                        }
                    }
                }
                SubEventLog.eventLogin()
                loginSuccess()
            }

            LoginViewState.UiState.UI_DATA_LOGIN_SUCCESS_REGION_CHANGE -> {
                // The region dialog goes on parentFragmentManager so it stays visible after this
                // dialog is dismissed.
                showRegionChangeDialog(viewState.region)
                dismiss()
            }

            LoginViewState.UiState.UI_DATA_LOGIN_ERROR -> {
                // A null errorInfo passes null code and type, which ends in the generic error
                // toast.
                viewState.errorInfo.let { errorInfo ->
                    loginError(errorInfo?.errorCode, errorInfo?.errorType)
                }
            }

            LoginViewState.UiState.UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN -> {
                if (isGlobal()) {
                    doneCheckNetworkForGlobalLogin(true, viewState.loginMethodValueFromGlobalLogin, viewState.clickedViewIdFromGlobalLogin)
                } else {
                    doneCheckNetworkForLogin(true, viewState.isClickedSecondButton)
                }
            }

            LoginViewState.UiState.UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN -> {
                if (isGlobal()) {
                    doneCheckNetworkForGlobalLogin(false, viewState.loginMethodValueFromGlobalLogin, viewState.clickedViewIdFromGlobalLogin)
                } else {
                    doneCheckNetworkForLogin(false, viewState.isClickedSecondButton)
                }
            }

            // The login continues only after the reactivation popup's action runs, again with true
            // as the second LoginNext argument.
            LoginViewState.UiState.UI_NEED_REACTIVATE_AUTH_FINISH -> {
                PopupHelper.reactiveAuthFinish(parentFragmentManager) {
                    viewState.nextData?.let {
                        vm.sendIntent(LoginIntent.LoginNext(it, true))
                    }
                }
            }

            LoginViewState.UiState.UI_NETWORK_CONNECTED -> {
            }

            // The network error popup's action reopens LoginPopupDialogFragment with the same
            // loginAction; dismissAllowingStateLoss avoids an exception if state has already been
            // saved.
            LoginViewState.UiState.UI_SHOW_NETWORK_ERROR_POPUP -> {
                parentFragmentManager.let {
                    PopupHelper.networkError(it, null) {
                        LoginPopupDialogFragment.show(it, loginAction, section, page)
                    }
                }
                dismissAllowingStateLoss()
            }

            else -> render(viewState)
        }
    }

    /**
     * Subclasses override this to add steps after a successful login; the default only closes the
     * dialog.
     */
    open fun loginSuccess() {
        dismiss()
    }

    /**
     * On confirmation, the Application from Koin is used for updateRegion and finishAndRemoveTask
     * rather than this fragment's context.
     */
    private fun showRegionChangeDialog(changedRegion: String?) {
        parentFragmentManager.let { fm ->
            PopupHelper.regionMissMatching(fm, changedRegion) {
                val application: Application = KoinHelper.getObj(Application::class.java)
                InitHelper.updateRegion(changedRegion)
                ExitActivity.finishAndRemoveTask(application)
            }
        }
    }

    /**
     * DEVICE_LOGIN_LIMIT, BLOCKED_USER and UNREGISTERED_WITHIN_SEVEN_DAYS close this dialog and
     * show a popup on the parent manager; DUPLICATE_DATA shows a toast and keeps the dialog open;
     * any other type, including null, shows the generic API error toast.
     */
    private fun loginError(errorCode: Int?, errorType: String?) {
        if (errorType == "DEVICE_LOGIN_LIMIT") {
            dismiss()
            PopupHelper.deviceRestrict(parentFragmentManager, sectionFrom, pageFrom) {
            }
            return
        }

        if (errorType == "BLOCKED_USER") {
            dismiss()
            PopupHelper.blockedUser(parentFragmentManager, sectionFrom, pageFrom){
            }
            return
        }

        if (errorType == "UNREGISTERED_WITHIN_SEVEN_DAYS") {
            dismiss()
            PopupHelper.rejoinSevenDayLimit(parentFragmentManager, sectionFrom, pageFrom) {
            }
            return
        }

        if (errorType == "DUPLICATE_DATA") {
            CustomToastView.showAtMiddle(context, R.string.login_blocked_toast)
            return
        }

        CustomToastView.showAtMiddle(context, R.string.error_api_call_toast)
    }

    /**
     * Runs on back press or an outside tap, so the logged ui is "dimmed"; listeners receive
     * LOGIN_CANCEL.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        UserEventLog.event(
            sectionFrom, pageFrom, "popup_close",
            UserEventMeta(name = popupType, ui = "dimmed")
        )
        EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGIN_CANCEL))
    }

    /**
     * 뷰가 보여야 할 위치를 지정하는 콜백 함수이다.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes?.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Reassigning attributes is what makes the window apply the changes made above.
            window.attributes = window.attributes
            window.setDimAmount(0.7f)
        }

    }

    /**
     * Provider login screens return through onActivityResult, so results are passed to the
     * provider that started them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentLoginProvider?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Clears the shared flag and unregisters the callback before the superclass teardown.
     */
    override fun onDestroy() {
        isShow = false
        LoginManager.removeLoginCallback(loginCallback)
        super.onDestroy()
    }

    /**
     * On success, a "login_session_data" HashMap in the result extras is sent as LoginNext and the
     * method returns early; without it, a plain Login intent is sent with the method and token. On
     * failure, results without that map are dropped, and a missing status_code counts as 0. For
     * example, "4010" with INVALID_REGION opens the region dialog using error_message as the
     * region, while "4010" with BLOCKED_USER goes to loginError and shows the blocked-user popup.
     */
    private val loginCallback = object : LoginCallback {
        override fun loginResult(
            loginResult: LoginResult,
        ) {
            // Runs before any intent is sent, so follow-up requests run under the region locale.
            changeDefaultLocale()
            snsToken = loginResult.snsToken
            loginMethod = loginResult.loginMethod.value

            if (loginResult.isSuccess) {
                loginResult.data?.extras?.let { extras ->
                    (BundleCompat.getSerializable(extras, "login_session_data", HashMap::class.java) as? HashMap<String, String>)?.let {
                        vm.sendIntent(LoginIntent.LoginNext(it))
                        return
                    }
                }
                vm.sendIntent(LoginIntent.Login(loginResult.loginMethod.value, loginResult.snsToken))
            } else {
                loginResult.data?.extras?.let serializableBlock@{ extras ->
                    val errorMap = (BundleCompat.getSerializable(extras, "login_session_data", HashMap::class.java) as? HashMap<String, String>)
                        ?: return@serializableBlock

                    if ((errorMap["status_code"]?.toInt() ?: 0) == 4010
                        && errorMap["error_type"] == "INVALID_REGION"
                    ) {
                        showRegionChangeDialog(errorMap["error_message"])
                    } else {
                        loginError(errorMap["status_code"]?.toInt() ?: 0, errorMap["error_type"])
                    }
                }
            }
        }
    }

    /**
     * Updates the default locale only when it differs from the region locale.
     */
    private fun changeDefaultLocale() {
        val defLocale = Locale.getDefault()
        if (defLocale != KWRegion.getLocale()) {
            KWRegion.updateDefaultLocale(KWRegion.getLocale())
        }
    }

    /**
     * Bundle keys for the arguments and the saved state, plus the shared isShow flag.
     */
    companion object {
        const val DEBUG = false
        const val TAG = "LoginPopupDF"
        const val KEY_LOGIN_METHOD = "KEY_LOGIN_METHOD"
        const val KEY_LOGIN_SNS_TOKEN = "KEY_LOGIN_SNS_TOKEN"

        const val KEY_LOGIN_ACTION = "KEY_LOGIN_ACTION"
        const val KEY_LOGIN_FROM_SECTION = "KEY_LOGIN_FROM_SECTION"
        const val KEY_LOGIN_FROM_PAGE = "KEY_LOGIN_FROM_PAGE"

        var isShow = false
    }
}
