/*
 * Shows the marketing-notification consent step inside MainAgreementDialogFragment and sends the
 * user's choice to the server. The confirm button calls createAgreement and the cancel button
 * calls deleteAgreement on AppInfoInteractor, passing the app id. Each request's disposable is
 * kept in mDisposable, which is created in onCreate and cleared in onDestroy. Every callback
 * outcome ends in setResultAndDismiss. That method shows a dated toast, stores the consent flag,
 * re-sends push registration, closes the parent's agreement flow and posts a MainPopupEvent. Only
 * a successful agree request stores true; declining or any error stores false.
 */
package net.daum.android.webtoon.ui.main.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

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
import net.daum.android.webtoon.service.FirebasePushService
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class MainMarketingAgreementFragment : Fragment() {
    /**
     * Collects pending agreement requests so that onDestroy can dispose of them. It is null before
     * onCreate, so an add before then is silently skipped.
     */
    private var mDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDisposable = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_marketing_agreement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call means that nothing happens if the layout has no id_text_no view.
        requireView().findViewById<AppCompatTextView>(R.id.id_text_no)?.visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.id_btn_confirm).setOnClickListener {
            sendAgreeMarketing()
        }
        requireView().findViewById<ImageButton>(R.id.id_btn_cancel).setOnClickListener {
            sendDisAgreeMarketing()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.clear()
    }

    private fun sendAgreeMarketing() {
        // Agreeing with consent is the only path that can store true, and it does so only when
        // onResponse is called.
        val disposable = AppInfoInteractor.getInstance().createAgreement(InitManager.getInstance().appId, object : ApiHelper.ApiResponseVoidCallback {
            override fun onResponse() {
                setResultAndDismiss(true)
            }

            // The error is logged only when a throwable is present. Either way the flow still
            // finishes with false, so the dialog closes on failure as well.
            override fun onError(errorMessage: String?, throwable: Throwable?) {
                if (throwable != null) {
                    Logger.log(6, "subscribe error : $errorMessage, %s", throwable)
                }
                setResultAndDismiss(false)
            }
        })

        mDisposable?.add(disposable)
    }

    private fun sendDisAgreeMarketing() {
        // On the decline path, both success and failure finish with false.
        val disposable = AppInfoInteractor.getInstance().deleteAgreement(InitManager.getInstance().appId, object : ApiHelper.ApiResponseVoidCallback {
            override fun onResponse() {
                setResultAndDismiss(false)
            }

            override fun onError(errorMessage: String?, throwable: Throwable?) {
                if (throwable != null) {
                    Logger.log(6, "subscribe error : $errorMessage, %s", throwable)
                }
                setResultAndDismiss(false)
            }
        })

        mDisposable?.add(disposable)
    }

    private fun setResultAndDismiss(isAgree: Boolean) {
        // Parses the current date-time string with the yyyyMMddHHmmss pattern into milliseconds,
        // then reformats it as year, month and day to prefix the toast text.
        val date = DateUtils.printForPattern("yyyy년 MM월 dd일", DateUtils.getMillSecForPattern("yyyyMMddHHmmss", DateUtils.getCurrentDateTime()))
        val message = date + if (isAgree) " 마케팅 알림수신에 동의하셨습니다.\n설정 > 알림설정에서 변경 가능합니다." else " 마케팅 알림수신을 거부하셨습니다.\n설정 > 알림설정에서 변경 가능합니다."
        CustomToastView.showAtMiddle(context, message)

        // The flag is stored locally before push registration is re-sent to the server.
        PreferHelper.setUsingRecommendNotification(isAgree)
        FirebasePushService.sendRegistrationToServerWithRetry()

        (parentFragment as MainAgreementDialogFragment).closeAgreement()

        // Posted after the parent has closed the agreement flow, so listeners react once this step
        // is finished.
        RxBus.getInstance().post(RxEvent.MainPopupEvent())
    }

    companion object {
        const val TAG: String = "MainMarketingAgreementFragment"
        fun newInstance(): MainMarketingAgreementFragment {
            return MainMarketingAgreementFragment()
        }
    }
}
