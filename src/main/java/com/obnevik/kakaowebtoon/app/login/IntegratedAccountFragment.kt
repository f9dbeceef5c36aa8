/*
 * Shows the account-integration guide and runs a login flow through LoginViewModel. The start
 * button opens the OAuth dialog as a child. Its result arrives in onActivityResult and becomes a
 * LoginNext intent, and LoginNext events posted on EventBus are forwarded the same way. The view
 * state is observed from onViewCreated, and render turns each UiState into a follow-up dialog,
 * another LoginNext, closing the screen, or an error popup or toast. sectionFrom and pageFrom come
 * from the arguments in onCreate and tag popup logs with the calling screen, and every close path
 * in this class goes through onBackPressed, which logs "close" first.
 */
package com.obnevik.kakaowebtoon.app.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope

import com.jalvania.kakaowebtoon.databinding.IntegratedAccountPopupDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.ExitActivity
import com.obnevik.kakaowebtoon.app.InitHelper
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.util.CustomerHelpUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.SubEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.OAuthLoginDialogFragment
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewState.UiState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * All three tracking names share one value, so events logged with section and page carry
 * account_integration_guide in both fields.
 */
class IntegratedAccountFragment : BaseFlowViewItemFragment<LoginViewModel, IntegratedAccountPopupDialogFragmentBinding>(){
    override val section: String
        get() = "account_integration_guide"
    override val page: String
        get() =  "account_integration_guide"
    override val actionName: String
        get() = "account_integration_guide"

    /**
     * The caller's section and page default to "login" and are replaced from the arguments in
     * onCreate. Only the popup logs in render and loginError use them; the screen's own events use
     * section and page.
     */
    private var sectionFrom: String = "login"
    private var pageFrom: String = "login"
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): IntegratedAccountPopupDialogFragmentBinding = IntegratedAccountPopupDialogFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): LoginViewModel = getViewModel()

    companion object{
        const val TAG : String="IntegratedAccountF"
        const val KEY_FROM_SECTION = "KEY_FROM_SECTION"
        const val KEY_FROM_PAGE = "KEY_FROM_PAGE"

        // The bundle becomes the arguments as it is, so it should hold KEY_FROM_SECTION and
        // KEY_FROM_PAGE. A null bundle leaves both origin fields at "login".
        fun newInstance(from: Bundle?) =
            IntegratedAccountFragment().apply {
                this.arguments = from
            }
        fun newInstance(
           fromSection: String?,
           fromPage: String?
        ): IntegratedAccountFragment {
            val fragment = IntegratedAccountFragment()
            val arguments = Bundle()
            // Null values may be stored here. Bundle.getString with a default returns the default
            // for an explicit null, so newInstance(null, "home") yields sectionFrom "login" and
            // pageFrom "home".
            arguments.putString(KEY_FROM_SECTION, fromSection)
            arguments.putString(KEY_FROM_PAGE, fromPage)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useBackPressed()
        arguments?.let {
            sectionFrom = it.getString(KEY_FROM_SECTION, sectionFrom)
            pageFrom = it.getString(KEY_FROM_PAGE, pageFrom)
        }
        // The collector is launched on the fragment's lifecycleScope, not the view's, so it keeps
        // forwarding events while the view is destroyed and recreated, until the fragment itself
        // is destroyed.
        rxBusReceive()
    }

    override fun pageViewEvent() {
        setTrackEventReady(true)
        super.pageViewEvent()
    }

    private fun rxBusReceive() {
        EventBus.events
            .filterIsInstance<KWEvent.LoginNext>()
            .onEach {
                // A LoginNext posted anywhere on the bus feeds its map into the view model while
                // this fragment is alive.
                vm.sendIntent(LoginIntent.LoginNext(it.map))
            }
            .launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Observing with viewLifecycleOwner stops render once the view is gone, while the view
        // model and its state survive.
        vm.viewState.observe(viewLifecycleOwner) {
            render(it)
        }
    }

    private fun initView(){
        val vb = binding
        // Without a binding no listeners are attached, and the screen shows no working buttons.
        vb ?: return
        vb.closeImageButton.setOnClickListener {
            onBackPressed()
        }
        vb.startButtonTextView.let {
            it.setOnClickListener {
                UserEventLog.event(section, page, "integration_start")
                // The dialog is shown in the child manager, and onActivityResult handles results
                // that carry OAuthLoginDialogFragment.REQUEST_CODE.
                OAuthLoginDialogFragment.showIntegrated(childFragmentManager)
            }
        }
        // The string resource is turned into a spannable with link spans. The callback receives
        // each span's key, and keys other than the two handled below do nothing.
        vb.infoTextView.let { textView->
            textView.text = KWString.getAppliedSpannableString(
                textView.context,
                R.string.merge_accounts_cs,
                *arrayOf(),
                ContextCompat.getColor(textView.context, R.color.grey11)
            ) {
                when (it) {
                    "link_faq" -> {
                        UserEventLog.event(section, page, "faq")
                        WebBrowserActivity.startActivity(
                            activity,
                            KWUrl.urlFaq(),
                            null,
                            true
                        )
                    }
                    "link_cs" -> {
                        UserEventLog.event(section, page, "customer_contact")
                        // In Korea the inquiry page opens in the in-app browser; elsewhere a help
                        // email is composed instead.
                        if (KWRegion.isKorea()) {
                            (textView.context)?.run {
                                WebBrowserActivity.startActivity(activity, KWUrl.getUrlInquiry(), null, true)
                            }
                        } else {
                            CustomerHelpUtils.sendHelpEmail(textView.context)
                        }

                    }
                }
            }
            // Without LinkMovementMethod the clickable spans would not receive touches, so neither
            // link would respond.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    fun render(viewState: LoginViewState?) {
        viewState ?: return
        // Each state opens a dialog, sends a new intent, closes the screen or reports an error.
        // Loading and unlisted states change nothing.
        when (viewState.uiState) {
            UiState.UI_NEED_TERM_ACCEPTANCE -> {
                AgreeTermsDialogFragment.show(childFragmentManager, viewState.nextData)
            }

            UiState.UI_NEED_TERM_REACCEPTANCE -> {
                // The dialog is the same one used for first acceptance; the extra true flag marks
                // re-acceptance.
                AgreeTermsDialogFragment.show(childFragmentManager, viewState.nextData, true)
            }

            // Dismissing by the dimmed area only logs. The close button logs, posts LOGIN_CANCEL
            // and closes the screen. OK dismisses the popup and resends nextData with true, and
            // does nothing further when nextData is null.
            UiState.UI_NEED_EVICTION_CONFIRMATION -> {
                //단말기 교체 확인 창
                PopupHelper.anotherDeviceLogin(
                    fm = childFragmentManager,
                    showAction = {
                        UserEventLog.viewImp(
                            sectionFrom, pageFrom, UserEventMeta(
                                actionName = "other_device_log_out",
                            ), UserEventImpMeta(null, null, null, null, null, null, "popup")
                        )
                    },
                    cancelAction = {
                        UserEventLog.event(
                            sectionFrom, pageFrom, "popup_close",
                            UserEventMeta(
                                area = "dimmed",
                                actionName = "other_device_log_out"
                            )
                        )
                    },
                    closeAction = {
                        UserEventLog.event(
                            sectionFrom, pageFrom, "popup_close",
                            UserEventMeta(
                                area = "popup",
                                actionName = "other_device_log_out"
                            )
                        )
                        EventBus.post(KWEvent.LoginResultEvent(loginResult = LoginResultEventType.LOGIN_CANCEL))
                        onBackPressed()
                    },
                    okAction = {
                        UserEventLog.event(
                            sectionFrom, pageFrom, "popup_other_device_logout",
                            UserEventMeta(
                                area = "popup",
                                actionName = "other_device_log_out"
                            )
                        )
                        it.dismiss()
                        viewState.nextData?.let { nd ->
                            vm.sendIntent(LoginIntent.LoginNext(nd, true))
                        }
                    }

                )
            }
            // The next step's data is looped straight back into the view model; a null nextData
            // leaves the screen unchanged.
            UiState.UI_DATA_LOGIN_NEXT -> {
                viewState.nextData?.let {
                    vm.sendIntent(LoginIntent.LoginNext(it))
                }
            }
            UiState.UI_DATA_LOGIN_SUCCESS -> {
                // For a new sign-up a registration event is logged. The optional-terms popup goes
                // on the parent manager, so it survives this fragment closing on the next lines,
                // and a null term title is shown as an empty string.
                if (viewState.isSignUp) { //회원가입 동의 처리
                    SubEventLog.eventRegistration()
                    viewState.data?.acceptedOptionalTerms?.let { optionArray ->
                        val optionTermTitles = optionArray.map {
                            it.termTitle ?: ""
                        }
                        PopupHelper.agreePush(parentFragmentManager, optionTermTitles) {
                            UserEventLog.event("terms_agreement", "terms_agreement", "ok")
                        }
                    }

                }
                onBackPressed()
            }
            UiState.UI_DATA_LOGIN_SUCCESS_REGION_CHANGE -> {
                // The screen closes first and the popup is shown on the parent manager. Confirming
                // stores the new region and finishes the task through ExitActivity, using the
                // Application taken from Koin.
                onBackPressed()
                PopupHelper.regionMissMatching(parentFragmentManager, viewState.region) {
                    //现在国家和地区不符合的升级
                    val app = KoinHelper.getObj(Application::class.java)
                    InitHelper.updateRegion(viewState.region)
                    ExitActivity.finishAndRemoveTask(app)
                }
            }
            UiState.UI_DATA_LOGIN_ERROR -> {
                // A null errorInfo gives a null errorType, which falls to the generic error toast
                // in loginError.
                loginError(viewState.errorInfo?.errorCode, viewState.errorInfo?.errorType)
            }
            UiState.UI_DATA_LOADING -> {}
            else -> {}
        }
    }

    private fun loginError(errorCode: Int?, errorType: String?) {

        // Three types close this screen and then show a popup on the parent manager.
        // DUPLICATE_DATA keeps the screen open with a toast, and any other type, including null,
        // shows the generic API error toast.
        when (errorType) {
            "UNREGISTERED_WITHIN_SEVEN_DAYS" -> {
                //1周内重新注册
                onBackPressed()
                PopupHelper.rejoinSevenDayLimit(
                    parentFragmentManager,
                    sectionFrom,
                    pageFrom
                ) { }
            }

            "BLOCKED_USER" -> {
                //封禁账号
                onBackPressed()
                PopupHelper.blockedUser(
                    parentFragmentManager,
                    sectionFrom,
                    pageFrom
                ) { }
            }

            "DUPLICATE_DATA" -> {
                CustomToastView.showAtMiddle(
                    context,
                    R.string.login_blocked_toast
                )
            }

            "DEVICE_LOGIN_LIMIT" -> {
                onBackPressed()
                PopupHelper.deviceRestrict(
                    parentFragmentManager,
                    sectionFrom,
                    pageFrom
                ) { }
            }

            else -> {
                CustomToastView.showAtMiddle(
                    context,
                    R.string.error_api_call_toast
                )
            }
        }
    }

    /**
     * Logging before super means each close from this class is recorded as "close", including
     * closes after a successful login or an error.
     */
    override fun onBackPressed() {
        UserEventLog.event(section, page, "close")
        super.onBackPressed()
    }

    /**
     * Only OAuthLoginDialogFragment.REQUEST_CODE is handled; other request codes, and result codes
     * other than cancel and OK, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            OAuthLoginDialogFragment.REQUEST_CODE -> {
                when (resultCode) {
                    // Cancelling the OAuth dialog closes the whole guide screen, not just the
                    // dialog.
                    Activity.RESULT_CANCELED -> {
                        //返回
                        onBackPressed()
                    }

                    Activity.RESULT_OK -> {
                        // The session map is read as a HashMap under "login_session_data". On
                        // success it is sent as LoginNext and the method returns early. Missing
                        // extras, a missing key or a value of another type all fall through to the
                        // error toast.
                        data?.extras?.let { bundle ->
                            BundleCompat.getSerializable(
                                bundle,
                                "login_session_data",
                                HashMap<String, String>()::class.java
                            )?.let { dataMap->
                                vm.sendIntent(LoginIntent.LoginNext(dataMap))
                                return
                            }
                        }
                        CustomToastView.showAtMiddle(
                            context,
                            R.string.error_api_call_toast
                        )
                    }

                    else -> {}
                }
            }
        }
    }

}
