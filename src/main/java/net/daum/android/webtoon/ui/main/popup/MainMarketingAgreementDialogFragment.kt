/*
 * Asks the user to accept or refuse marketing notifications and sends the choice to the server
 * through AppInfoInteractor. Confirm calls createAgreement and cancel calls deleteAgreement. Each
 * callback ends in setResultAndDismiss, which shows a dated toast, stores the choice in
 * PreferHelper, calls FirebasePushService.sendRegistrationToServerWithRetry and posts
 * MainPopupEvent. Pending requests are held in a CompositeDisposable that is created in onCreate
 * and cleared in onDestroy.
 */
package net.daum.android.webtoon.ui.main.popup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import io.reactivex.disposables.CompositeDisposable

import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.AppInfoInteractor
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.InputManagerUtils
import net.daum.android.webtoon.service.FirebasePushService
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class MainMarketingAgreementDialogFragment : DialogFragment() {

    /**
     * Holds the in-flight request subscriptions so that onDestroy can drop them.
     */
    private var mDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDisposable = CompositeDisposable()
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogFragment)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Hides the soft keyboard of the focused view in the activity before the dialog is built.
        val focus = activity?.currentFocus
        if (focus != null) {
            InputManagerUtils.hideSoftKeyboard(focus.windowToken)
        }

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_marketing_agreement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.id_btn_cancel)
            .setOnClickListener {
                sendDisAgreeMarketing()
            }

        requireView().findViewById<ImageButton>(R.id.id_btn_confirm)
            .setOnClickListener {
                sendAgreeMarketing()
            }
    }

    /**
     * Back press or outside touch closes the dialog with no server call and no stored preference;
     * it only posts MainPopupEvent.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        RxBus.getInstance().post(RxEvent.MainPopupEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mDisposable != null) {
            // clear() disposes the pending requests but, unlike dispose(), leaves the container
            // usable.
            mDisposable!!.clear()
        }
    }

    /**
     * Registers consent for this app id. Success stores agreement, while any error ends as a
     * refusal and stores false.
     */
    private fun sendAgreeMarketing() {
        val appId = InitManager.getInstance().appId
        val disposable = AppInfoInteractor.getInstance().createAgreement(appId, object :
            ApiHelper.ApiResponseVoidCallback {
            override fun onResponse() {
                setResultAndDismiss(true)
            }

            // Logs only when a throwable is present, then closes the dialog as if the user had
            // refused.
            override fun onError(errorMessage: String?, throwable: Throwable?) {
                if (throwable != null) {
                    Logger.log(
                        Log.ERROR,
                        "subscribe error : " + errorMessage + ", %s",
                        throwable
                    )
                }
                setResultAndDismiss(false)
            }
        })
        if (mDisposable != null) {
            mDisposable!!.add(disposable)
        }
    }

    /**
     * Withdraws consent for this app id. Success and error both end as a refusal, so the user sees
     * the same result either way.
     */
    private fun sendDisAgreeMarketing() {
        val appId = InitManager.getInstance().appId
        val disposable = AppInfoInteractor.getInstance().deleteAgreement(appId, object :
            ApiHelper.ApiResponseVoidCallback {
            override fun onResponse() {
                setResultAndDismiss(false)
            }

            override fun onError(errorMessage: String?, throwable: Throwable?) {
                if (throwable != null) {
                    Logger.log(
                        Log.ERROR,
                        "subscribe error : " + errorMessage + ", %s",
                        throwable
                    )
                }
                setResultAndDismiss(false)
            }
        })
        if (mDisposable != null) {
            mDisposable!!.add(disposable)
        }
    }

    /**
     * Shared end point of both requests: isAgree picks the toast text and the stored
     * recommend-notification flag, while setAgreePermission receives true in every case.
     */
    private fun setResultAndDismiss(isAgree: Boolean) {
        // 날짜시간 형식 (yyyy년 MM월 dd일)
        val formattedDate = DateUtils.printForPattern(
            "yyyy년 MM월 dd일",
            DateUtils.getMillSecForPattern(
                "yyyyMMddHHmmss", DateUtils.getCurrentDateTime()
            )
        )

        // The message is the current time string, parsed with the yyyyMMddHHmmss pattern and
        // reprinted with only year, month and day, followed by the agree or refuse text chosen by
        // isAgree.
        val msgBuilder = StringBuilder()
            .append(formattedDate)
            .append(if (isAgree) " 마케팅 알림수신에 동의하셨습니다.\n설정 > 알림설정에서 변경 가능합니다." else " 마케팅 알림수신을 거부하셨습니다.\n설정 > 알림설정에서 변경 가능합니다.")

        CustomToastView.showAtMiddle(context, msgBuilder.toString())

        PreferHelper.setUsingRecommendNotification(isAgree)
        PreferHelper.setAgreePermission(true)

        FirebasePushService.sendRegistrationToServerWithRetry()

        // The callback can arrive after the fragment's state was saved, when dismiss() would
        // throw, hence the state-loss variant.
        dismissAllowingStateLoss()
        RxBus.getInstance().post(RxEvent.MainPopupEvent())
    }

    companion object {
        const val TAG = "MainMarketingAgreementDialogFragment"

        /**
         * Skips a null manager or one whose state is already saved, since committing the show
         * transaction then would throw.
         */
        fun show(fragmentManager: FragmentManager?) {
            if (fragmentManager == null) {
                return
            }
            if (fragmentManager.isStateSaved) {
                return
            }

            val fragment = MainMarketingAgreementDialogFragment()
            fragment.show(fragmentManager, null)
        }
    }
}
