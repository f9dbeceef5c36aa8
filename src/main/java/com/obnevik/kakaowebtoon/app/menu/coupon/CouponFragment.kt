/*
 * Lets the user type a coupon code, cleans it and sends it to CouponViewModel as PostCoupon, then
 * reacts to the view states the model emits. onViewCreated first subscribes render to
 * vm.viewState, wires the buttons and the text field, starts listening for login results on
 * EventBus, and only then sends CheckLogin. A UI_NEED_LOGIN state opens the login popup. A
 * successful login sends CheckLogin again, while a cancelled or failed login leaves the screen
 * through onBackPressed. Once UI_ALREADY_LOGIN arrives, a redeem code passed through newInstance
 * is put into the field, and a successful registration pushes CouponSuccessFragment.
 */
package com.obnevik.kakaowebtoon.app.menu.coupon

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CouponFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.util.CustomerHelpUtils
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon.CouponIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon.CouponViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.coupon.CouponViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.InputManagerUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 *  쿠폰 등록 화면
 */
class CouponFragment : BaseFlowViewItemFragment<CouponViewModel, CouponFragmentBinding>() {

    companion object {
        const val TAG = "CouponFragment"

        const val ARG_REDEEM_CODE = "ARG.REDEEM.CODE"

        /**
         * A null redeemCode is still stored under ARG_REDEEM_CODE, so onCreate reads it back as
         * null and nothing is prefilled.
         */
        fun newInstance(redeemCode: String? = null): CouponFragment {
            return CouponFragment().apply {
                val args = Bundle()
                args.putString(ARG_REDEEM_CODE, redeemCode)
                arguments = args
            }
        }
    }

    /**
     * Holds the code from the arguments. It is written into the field only when render sees
     * UI_ALREADY_LOGIN and the value is non-empty, so a user who still has to log in gets the
     * prefill after logging in.
     */
    var redeemCode: String? = null

    /**
     * These values tag the analytics; section and page are passed to each UserEventLog.event call
     * below.
     */
    override val section: String = "sidemenu"
    override val page: String = "sidemenu_coupon"
    override val actionName: String = "coupon"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CouponFragmentBinding =
        CouponFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): CouponViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            redeemCode = it.getString(ARG_REDEEM_CODE, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the CheckLogin intent at the end of this method, so the reply to it is
        // rendered through this observer, which is bound to the view lifecycle.
        vm.viewState.observe(viewLifecycleOwner) { render(it) }

        binding?.apply {
            backButton.setOnClickListener {
                onBackPressed()
            }
            containerLayout.setMaxWidthPadding(11.dpToPx)
            couponConstraintLayout.setMaterialDrawable(8f, ContextCompat.getColor(root.context, R.color.coupon_button_bg_color))
            okButton.setOnClickListener {
                // When UiUtils.checkDoubleClick() returns true, the tap is dropped before anything
                // is logged or sent.
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                UserEventLog.event(section, page, "register_coupon")

                val couponCode = couponEditText.text.toString()
                // 앞에 붙은 "\n" 또는 . ; / 한 개를 제거
                val modifiedCode = Regex("(^(\\\\n|[.;/]))").replace(couponCode, "").trim()
                // The button is enabled for any non-empty text, so whitespace or a lone "/"
                // reaches here, ends up empty and shows the check-again toast instead of sending a
                // request.
                if (modifiedCode.isEmpty()) {
                    CustomToastView.showAtMiddle(
                        context,
                        resources.getString(R.string.redeem_coupon_toast_fail_invalid_checkagain)
                    )
                } else {
                    vm.sendIntent(
                        CouponIntent.PostCoupon(modifiedCode)
                    )
                }

            }
            customerButton.apply {
                // Keeps the button itself, because inside the click lambda context refers to the
                // fragment's context. The email branch uses the button's context.
                val view = this
                setOnClickListener {
                    UserEventLog.event(section, page, "contactus")

                    // In the Korean region the inquiry page opens in the in-app browser, and only
                    // while the fragment still has a context. Other regions send a help email
                    // instead.
                    if (KWRegion.isKorea()) {
                        context?.let {
                            WebBrowserActivity.startActivity(activity, KWUrl.getUrlInquiry(), null, true)
                        }
                    } else {
                        CustomerHelpUtils.sendHelpEmail(view.context)
                    }
                }
            }
            couponEditText.run {
                // Appended to the existing filters, so the text is upper-cased as it is typed or
                // set, including the prefilled redeem code.
                filters += InputFilter.AllCaps()
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // Keeps the OK button in step with the field; clearing the text after a
                        // success disables it again.
                        okButton.isEnabled = !s.isNullOrEmpty()
                    }
                })
            }
        }

        bindEvent()

        // Starts the login check; render answers with UI_NEED_LOGIN or UI_ALREADY_LOGIN.
        vm.sendIntent(CouponIntent.CheckLogin)

    }

    override fun pageViewEvent() {
        super.pageViewEvent()
        pageTrackEvent()
    }

    private fun render(viewState: CouponViewState?) {
        viewState?.run {
            when (this.uiState) {

                // 쿠폰 등록 성공
                CouponViewState.UiState.UI_COUPON_REGISTER_SUCCESS -> {
                    // Hides the keyboard and clears the field, which through the TextWatcher also
                    // disables the OK button.
                    binding?.couponEditText?.apply {
                        InputManagerUtils.hideSoftKeyboard(this)
                        setText(null)
                    }
                    // The success screen is pushed through the parent's FragmentManager into
                    // couponContainerLayout under the tag "CouponSuccessFragment", and the
                    // transaction is committed at once.
                    val transaction = parentFragmentManager.beginTransaction()
                    FragmentUtils.pushFromLeftFragment(
                        transaction,
                        com.jalvania.kakaowebtoon.R.id.couponContainerLayout,
                        CouponSuccessFragment.newInstance(),
                        "CouponSuccessFragment",
                        false,
                        true
                    )
                    transaction.commit()
                }

                // 에러 사용자 데이터 로드
                CouponViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                    // Maps the server errorType to a toast text. Several types share a generic
                    // text; for example, NOT_ENOUGH_EVENT_CASH and INTERNAL_API_CALL_FAIL both use
                    // error_api_call_toast.
                    val message = when (errorInfo?.errorType) {
                        "INVALID" -> { //무효한 쿠폰 코드
                            resources.getString(R.string.redeem_coupon_toast_fail_invalid)
                        }
                        "PREPARED_QUANTITY_EXHAUSTED" -> { //쿠폰이 모두 소진된 경우
                            resources.getString(R.string.redeem_coupon_toast_fail_ranout)
                        }
                        "ALREADY_USED_CODE" -> { //이미 사용된 쿠폰 코드.
                            resources.getString(R.string.redeem_coupon_toast_fail_used)
                        }
                        "NOT_ENOUGH_EVENT_CASH" -> {
                            resources.getString(R.string.error_api_call_toast)
                        }
                        "NOT_ALLOWED" -> {
                            resources.getString(R.string.error_server_common_toast)
                        }
                        "INVALID_COUPON" -> {
                            resources.getString(R.string.redeem_coupon_toast_fail_invalid_checkagain)
                        }
                        "NOT_NEW_USER" -> {
                            resources.getString(R.string.redeem_coupon_toast_fail_ineligible)
                        }
                        "COUPON_DIFFERENT_LANGUAGE" -> { // 언어가 다른 코드 등록 시 실패
                            resources.getString(R.string.multilingual_redeem_code_popup)
                        }
                        "SAME_TYPE_COUPON" -> { //이미 같은 유형의 무료/프로모션 코드를 선물 받은 경우
                            resources.getString(R.string.redeem_coupon_toast_fail_sametype)
                        }
                        "COUPON_CODE_NOT_AVAILABLE_PERIOD" -> { //쿠폰 사용 가능 기간이 만료된 경우
                            resources.getString(R.string.redeem_coupon_toast_fail_expired)
                        }
                        "DUPLICATE_REQUEST" -> {
                            resources.getString(R.string.error_server_duplicate_request_toast)
                        }
                        "INTERNAL_API_CALL_FAIL" -> {
                            resources.getString(R.string.error_api_call_toast)
                        }
                        else -> {
                            // Unknown error types are logged with their code and message and show
                            // no toast. When errorInfo itself is null, nothing is logged either.
                            errorInfo?.let {
                                val errorMessage = "UiDataLoadFailureException : CouponFragment : " +
                                        "errorCode=${it.errorCode} / " +
                                        "errorMessage=${it.errorMessage}"
                                Logger.e(
                                    UiDataLoadFailureException(errorMessage),
                                    errorMessage
                                )
                            }
                            null
                        }
                    }

                    // A null message means the else branch was taken, so the user sees nothing for
                    // that failure.
                    if (message != null) {
                        CustomToastView.showAtMiddle(context, message)
                    }
                }

                CouponViewState.UiState.UI_NEED_LOGIN -> {
                    // Shown on the child FragmentManager; its outcome comes back as a
                    // LoginResultEvent that bindEvent handles.
                    LoginPopupDialogFragment.show(childFragmentManager, LoginAction.LoginButton)
                }

                CouponViewState.UiState.UI_ALREADY_LOGIN -> {
                    // Only a non-null, non-empty code is written, and the AllCaps filter
                    // upper-cases it on the way in.
                    if (redeemCode?.isNotEmpty() == true) {
                        binding?.couponEditText?.setText(redeemCode)
                    }
                }

                else -> {}
            }
        }
    }

    private fun bindEvent() {
        // Collects in the fragment's lifecycleScope rather than the view's, so login results are
        // handled for as long as that scope is active.
        EventBus.events
            .filterIsInstance<KWEvent.LoginResultEvent>()
            .onEach { event ->
                when (event.loginResult) {
                    // LOGIN_SUCCESS repeats the login check so render receives UI_ALREADY_LOGIN
                    // and can prefill the code. A cancelled or failed login closes this screen
                    // instead.
                    LoginResultEventType.LOGIN_SUCCESS -> vm.sendIntent(CouponIntent.CheckLogin)
                    LoginResultEventType.LOGIN_CANCEL, LoginResultEventType.LOGIN_FAILURE -> onBackPressed()
                    else -> {}
                }
            }
            .launchIn(lifecycleScope)
    }
}
