/*
 * Checks whether the user may open age-19 content and shows the confirmation dialogs for login,
 * real-name verification, ticket use, repayment and payment agreement. Each check reads state from
 * WebtoonUserManager.instance. When a check fails, it shows a FlexibleDialogFragment or a toast
 * through the given FragmentManager and returns false at once. The user's choice arrives later in
 * a ResultReceiver callback, so a false result means "blocked for now", not "refused". The checks
 * run in a fixed order and stop at the first failure, so the popups of later checks are never
 * shown in that call.
 */
package net.daum.android.webtoon.common.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.crm.theme.CrmThemeActivity
import net.daum.android.webtoon.ui.main.MainActivity
import net.daum.android.webtoon.ui.payment.PayAgreementDialogFragment
import net.daum.android.webtoon.ui.payment.PaymentDialogFragment
import net.daum.android.webtoon.ui.payment.RealNameCheckActivity

object DialogUtils {

    /**
     * 성인 검증 (로그인 여부 확인 > 웹툰유저 여부 확인 > 본인인증 여부 확인 > 성인 여부 확인)
     * @param activity 현재 Activity
     * @param fragmentManager FragmentManager
     * @param ageGrade 작품의 ageGrade (19 일 때만 검증함)
     * @param forTicketUse 이용권 사용을 위한 본인 인증 요청 팝업인지 체크
     * @return 검증을 통과하면 true (19 가 아니면 true)
     */
    @JvmOverloads
    fun checkAdultWithPopup(activity: Activity?, fragmentManager: FragmentManager?, ageGrade: Int, forTicketUse: Boolean = false): Boolean {
        // Null arguments or a finishing activity return false even when ageGrade is not 19, so the
        // caller treats these cases as blocked.
        if (activity == null || fragmentManager == null || activity.isFinishing) return false

        // Only grade 19 is checked; for example, ageGrade 15 returns true without any dialog or
        // toast.
        if (ageGrade == 19) {
            // The lambda runs only when the user confirms the login dialog, and it starts the
            // login flow from the activity. This call does not wait for that flow, so isLoggedIn
            // is still false here.
            val isLoggedIn = checkLoginAndRedirectLoginPage(fragmentManager) {
                WebtoonUserManager.instance.isLoggedInOrShow(activity, true)
            }

            // The order matters: a user who is not logged in sees only the login popup, and the
            // real-name and adult checks are skipped until a later call.
            if (isLoggedIn.not()) return false
            if (checkWebtoonUserData(fragmentManager).not()) return false
            if (checkRealName(activity, fragmentManager, forTicketUse).not()) return false
            return checkAdult(activity, fragmentManager)
        }

        return true
    }

    /**
     * 성인 검증 (로그인 여부 확인 > 웹툰유저 여부 확인 > 본인인증 여부 확인 > 성인 여부 확인)
     * @param fragment 현재 Fragment
     * @param fragmentManager FragmentManager
     * @param ageGrade 작품의 ageGrade (19 일 때만 검증함)
     * @param forTicketUse 이용권 사용을 위한 본인 인증 요청 팝업인지 체크
     * @return 검증을 통과하면 true (19 가 아니면 true)
     */
    @JvmOverloads
    fun checkAdultWithPopup(fragment: Fragment?, fragmentManager: FragmentManager?, ageGrade: Int, forTicketUse: Boolean = false): Boolean {
        if (fragment == null || fragmentManager == null) return false
        // A fragment that is not attached to an activity has no activity here, so the check
        // returns false.
        val activity: Activity = fragment.activity ?: return false

        if (activity.isFinishing) return false

        if (ageGrade == 19) {
            val isLoggedIn = checkLoginAndRedirectLoginPage(fragmentManager) {
                // The login flow is started from the fragment rather than from its activity; the
                // rest of the chain is the same as in the Activity overload.
                WebtoonUserManager.instance.isLoggedInOrShow(fragment, true)
            }

            if (isLoggedIn.not()) return false
            if (checkWebtoonUserData(fragmentManager).not()) return false
            if (checkRealName(activity, fragmentManager, forTicketUse).not()) return false
            return checkAdult(activity, fragmentManager)
        }

        return true
    }

    /**
     * @return true : 로그인 정보가 있음
     */
    private fun checkLoginAndRedirectLoginPage(fragmentManager: FragmentManager, confirmClick: () -> Unit): Boolean {
        // A logged-in user passes without any dialog.
        if (WebtoonUserManager.instance.isLogin) return true
        // Cancel is a no-op; only confirm runs confirmClick, which starts login.
        showLoginPopupForAdultContent(fragmentManager, confirmClick) { }
        return false
    }

    /**
     * @return true : 웹툰유저임 (서버 유저 DB 반영 중이 아님)
     */
    private fun checkWebtoonUserData(fragmentManager: FragmentManager): Boolean {
        // While isProcessUserData is true, every gated action is blocked by an information dialog
        // that has no cancel button.
        if (WebtoonUserManager.instance.isProcessUserData.not()) return true

        val message = AppContextHolder.getContext().getString(R.string.popup_process_server_user_data)
        FlexibleDialogFragment.newInstance(message, showCancelButton = false).show(fragmentManager, null)
        return false
    }

    /**
     * Returns true only when a login popup may be shown. If no auto-login is pending, it returns
     * true. If one is pending but the user is already logged in, it returns false with no toast.
     * Otherwise it shows a middle toast and returns false.
     */
    private fun checkAutoLogin(): Boolean {
        if (WebtoonUserManager.instance.checkAutoLogin().not()) return true

        if (WebtoonUserManager.instance.isLogin) return false

        AppContextHolder.getContext().apply {
            CustomToastView.showAtMiddle(this, this.getString(R.string.auto_login_process_message))
        }
        return false
    }

    /**
     * @return true : 실명 여부가 true 임
     */
    @JvmOverloads
    fun checkRealName(activity: Activity?, fragmentManager: FragmentManager, forTicketUse: Boolean = false): Boolean {
        if (activity == null) return false
        // An already verified real name passes without a popup.
        if (WebtoonUserManager.instance.validateCheckingRealName()) return true

        // forTicketUse only picks the message text; both popups open RealNameCheckActivity on
        // confirm.
        if (forTicketUse) {
            showRealNamePopupForTicketUse(activity, fragmentManager)
        } else {
            showRealNamePopupForAdult(activity, fragmentManager)
        }
        return false
    }

    /**
     * @return true : 성인임
     */
    private fun checkAdult(activity: Activity, fragmentManager: FragmentManager): Boolean {
        // A verified adult passes; otherwise the no-adult dialog is shown and the call returns
        // false.
        if (WebtoonUserManager.instance.checkAdultUser()) return true

        showNoAdultPopup(fragmentManager) {
            // Whatever the dialog result, a detail screen is closed by going back. MainActivity
            // and CrmThemeActivity stay open, so the user is not sent out of the main screens.
            if (activity !is MainActivity
                && activity !is CrmThemeActivity) {
                activity.onBackPressed()
            }
        }
        return false
    }

    fun showLoginPopupForAdultContent(fragmentManager: FragmentManager?, confirmClick: () -> Unit, cancelClick: () -> Unit) {
        fragmentManager?.let {
            // This return leaves the whole function, not just the let block. No login dialog is
            // shown while auto-login is in progress or the user is already logged in.
            if (checkAutoLogin().not()) return

            val message = AppContextHolder.getContext().getString(R.string.viewer_need_login_adult_check_message)
            val dialog =
                FlexibleDialogFragment.newInstance(message,
                    resultReceiver = object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            // Any result code other than RESULT_OK runs cancelClick.
                            if (resultCode == Activity.RESULT_OK) confirmClick() else cancelClick()
                        }
                    })
            dialog.show(it, null)
        }
    }

    /**
     * Same flow as showLoginPopupForAdultContent, including the auto-login guard; only the message
     * differs.
     */
    fun showLoginPopupForPurchase(fragmentManager: FragmentManager?, confirmClick: () -> Unit, cancelClick: () -> Unit) {
        fragmentManager?.let {
            if (checkAutoLogin().not()) return

            val message = AppContextHolder.getContext().getString(R.string.viewer_need_login_purchase_check_message)
            val dialog =
                FlexibleDialogFragment.newInstance(message,
                    resultReceiver = object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            if (resultCode == Activity.RESULT_OK) confirmClick() else cancelClick()
                        }
                    })
            dialog.show(it, null)
        }
    }

    fun showRealNamePopupForTicketUse(context: Context?, fragmentManager: FragmentManager?) {
        context?.let { context ->
            fragmentManager?.let {
                // The user-data guard runs again here so that direct callers are also blocked.
                // When called from checkRealName, it has already passed.
                if (checkWebtoonUserData(it).not()) return

                val message = AppContextHolder.getContext().getString(R.string.common_ticket_use_real_name_check_message)
                val dialog =
                    FlexibleDialogFragment.newInstance(message,
                        resultReceiver = object : ResultReceiver(Handler()) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // Only confirm opens the real-name page, using the payment
                                    // verification URL and a title string; cancel does nothing.
                                    RealNameCheckActivity.startActivity(context, PaymentDialogFragment.CHECK_REAL_NAME_URL, AppContextHolder.getContext().getString(R.string.common_real_name_text))
                                }
                            }
                        })
                dialog.show(it, null)
            }
        }
    }

    fun showRealNamePopupForAdult(context: Context?, fragmentManager: FragmentManager?) {
        context?.let { context ->
            fragmentManager?.let {
                // Same guard as in the ticket-use variant; only the message text differs.
                if (checkWebtoonUserData(it).not()) return
                val message = AppContextHolder.getContext().getString(R.string.common_adult_real_name_check_message)
                val dialog =
                    FlexibleDialogFragment.newInstance(message,
                        resultReceiver = object : ResultReceiver(Handler()) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                if (resultCode == Activity.RESULT_OK) {
                                    RealNameCheckActivity.startActivity(context, PaymentDialogFragment.CHECK_REAL_NAME_URL, AppContextHolder.getContext().getString(R.string.common_real_name_text))
                                }
                            }
                        })
                dialog.show(it, null)
            }
        }
    }

    /**
     * The dialog has only a confirm button, and cancelClick runs for every result code, not only
     * for a cancel.
     */
    fun showNoAdultPopup(fragmentManager: FragmentManager?, cancelClick: () -> Unit) {
        fragmentManager?.let {
            if (checkWebtoonUserData(it).not()) return

            val message = AppContextHolder.getContext().getString(R.string.common_adult_message)
            val dialog = FlexibleDialogFragment.newInstance(message, showCancelButton = false,
                resultReceiver = object : ResultReceiver(Handler()) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        cancelClick()
                    }
                })
            dialog.show(it, null)
        }
    }

    fun showPayAgreementPopup(fragmentManager: FragmentManager?, confirmClick: () -> Unit) {
        fragmentManager?.let {
            // confirmClick runs only from onAgreeClicked. Nothing is called back if the agreement
            // dialog is closed without agreeing.
            if (checkWebtoonUserData(it).not()) return

            val onAgreeListener = object: PayAgreementDialogFragment.OnAgreeListener {
                override fun onAgreeClicked() {
                    confirmClick()
                }
            }
            PayAgreementDialogFragment.show(it, onAgreeListener, null)
        }
    }

    /**
     * Unlike the other popups, this one has no user-data or login guard, so the caller must check
     * those first.
     */
    fun showTicketUsePopup(context: Context?, fragmentManager: FragmentManager?, isViewedEpisode: Boolean, confirmClick: () -> Unit, cancelClick: () -> Unit) {
        context?.let { context ->
            fragmentManager?.let {
                var message: String
                // An episode the user has already viewed gets the re-use wording; any other
                // episode gets the first-use wording.
                if (isViewedEpisode) {
                    message = context.getString(R.string.common_ticket_reuse_message)
                } else {
                    message = context.getString(R.string.common_ticket_use_message)
                }

                val dialog = FlexibleDialogFragment.newInstance(message,
                    resultReceiver = object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            if (resultCode == Activity.RESULT_OK) confirmClick() else cancelClick()
                        }
                    })
                dialog.show(it, null)
            }
        }
    }

    /**
     * No guard runs before this dialog; the result maps to confirmClick or cancelClick as in the
     * other two-button popups.
     */
    fun showRepaymentPopup(context: Context?, fragmentManager: FragmentManager?, confirmClick: () -> Unit, cancelClick: () -> Unit) {
        context?.let { context ->
            fragmentManager?.let {
                val message = context.getString(R.string.viewer_repayment_episode_message)
                val dialog = FlexibleDialogFragment.newInstance(message,
                    resultReceiver = object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            if (resultCode == Activity.RESULT_OK) confirmClick() else cancelClick()
                        }
                    })
                dialog.show(it, null)
            }
        }
    }

    /**
     *
     * @param fragmentManager FragmentManager
     * @param messageResId stringRes
     */
    @JvmOverloads
    fun showLoginPopup(fragmentManager: FragmentManager?, messageResId: Int = R.string.login_desc, confirmClick: () -> Unit, cancelClick: () -> Unit) {
        fragmentManager?.let {
            val message = AppContextHolder.getContext().getString(messageResId)
            val dialog = FlexibleDialogFragment.newInstance(message,
                resultReceiver = object : ResultReceiver(Handler()) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        if (resultCode == Activity.RESULT_OK) confirmClick() else cancelClick()
                    }
                })
            dialog.show(it, null)
        }
    }

    /**
     * Returns true only when the user is already logged in. It returns false for a null fragment,
     * a detached fragment, an auto-login in progress, and after showing the dialog.
     */
    fun showLoginPopupForTPS(fragment: Fragment?): Boolean {
        fragment?.let { fragment ->
            val context = fragment.context ?: return false
            // parentFragmentManager is read only after context proved non-null, so the fragment is
            // attached at this point.
            val fragmentManager = fragment.parentFragmentManager

            if (WebtoonUserManager.instance.isLogin) {
                return true
            }

            // isLogin is already known to be false here, so a pending auto-login always shows the
            // toast, unlike checkAutoLogin, which can skip it.
            if (WebtoonUserManager.instance.checkAutoLogin()) {
                CustomToastView.showAtMiddle(context, context.getString(R.string.auto_login_process_message))
                return false
            }

            val message = AppContextHolder.getContext().getString(R.string.tps_login_popup_message)
            val dialog =
                FlexibleDialogFragment.newInstance(message,
                    resultReceiver = object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            if (resultCode == Activity.RESULT_OK) {
                                // Confirm starts the login flow from the fragment; cancel does
                                // nothing.
                                WebtoonUserManager.instance.isLoggedInOrShow(fragment, true)
                            }
                        }
                    })
            dialog.show(fragmentManager, null)
        }
        // This line is reached when the fragment is null and after the dialog has been shown.
        return false
    }
}
