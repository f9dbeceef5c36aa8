/*
 * Shows the user's available cash balances in a bottom sheet and reports back to the caller,
 * through a ResultReceiver stored in the fragment arguments, whether the apply button was used.
 * The receiver is read from the arguments in onCreate; onViewCreated wires the buttons and
 * subscribes to the view model, whose states are rendered and which takes intents from
 * loadDataSubject. Each onResume pushes a load intent, and a loaded state fills the three amount
 * views. The isClickedOk flag is shared by the apply listener and onDismiss, so that each
 * dismissal sends exactly one result code.
 */
package net.daum.android.webtoon.ui.payment

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.payment.PaymentViewData
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.payment.CashState
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentIntent
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentViewModel
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentViewState
import net.daum.android.webtoon.framework.viewmodel.payment.PaymentViewState.UiNotification
import net.daum.android.webtoon.ui.common.dialog.BaseBottomSheetDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class AutoPassDialogFragment : BaseBottomSheetDialogFragment(),
    MviView<PaymentIntent, PaymentViewState> {
    /**
     * Set only by the apply button, before it dismisses, so onDismiss can tell an apply from every
     * other way of closing.
     */
    private var isClickedOk: Boolean = false

    // receive result with ResultReceiver class in dialog fragment.
    private var resultReceiver: ResultReceiver? = null
    /**
     * PublishSubject drops items that arrive before a subscriber exists, so it must be wired
     * through intents() in bindViewModel before the first emission in onResume.
     */
    private val loadDataSubject = PublishSubject.create<PaymentIntent>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dimAmount = 0.7f
        view.findViewById<ImageButton>(R.id.id_btn_close)?.setOnClickListener { cancelButtonClicked() }
        view.findViewById<AppCompatButton>(R.id.id_btn_apply)?.setOnClickListener {
            // The flag is set before dismiss() so that onDismiss skips the RESULT_CANCELED send
            // whenever it runs; otherwise the caller would receive both codes.
            isClickedOk = true
            dismiss()
            resultReceiver?.send(Activity.RESULT_OK, null)
        }

        // Binding runs on every view creation, and each state subscription is added to
        // mDisposable.
        bindViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set EXTRA_RESULT_RECEIVER
        resultReceiver = arguments?.getParcelable(EXTRA_RESULT_RECEIVER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.auto_pass_dialog_fragment, container, false)

    override fun onResume() {
        super.onResume()
        loadMyInfoData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is notified before the subscriptions are cleared; clear() disposes them
        // but leaves the CompositeDisposable usable.
        viewModel.onLifecycleOnDestroyed()
        mDisposable.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!isClickedOk) {
            resultReceiver?.send(Activity.RESULT_CANCELED, null)
        }
    }

    /**
     * Scoped to this fragment and created lazily through the factory on first access, which
     * happens in bindViewModel.
     */
    private val viewModel: PaymentViewModel by viewModels { ViewModelFactory.getInstance() }

    private var mDisposable = CompositeDisposable()

    // Text colours of the amount views as inflated, keyed by view id.
    private val defaultTextColors = mutableMapOf<Int, ColorStateList>()

    private fun bindViewModel() {
        viewModel.states().subscribe { render(it) }.addTo(mDisposable)

        viewModel.processIntents(intents())
    }

    /**
     * The only intent source is the load subject, so each emission from loadMyInfoData reaches
     * processIntents.
     */
    override fun intents(): Observable<PaymentIntent> = Observable.mergeArray(
        loadDataSubject
    )

    override fun render(state: PaymentViewState) {
        // A null notification renders nothing, and notifications other than the two handled ones
        // are ignored.
        state.uiNotification?.let {
            when (it) {
                UiNotification.UI_DATA_LOADED -> showPaymentInfo(state.viewData)
                UiNotification.UI_DATA_LOAD_FAILURE -> {
                    CustomToastView.showAtMiddle(
                        context, "캐쉬정보를 가져오지 못했습니다. 잠시 후 다시 시도해 주세요."
                    )
                }
                else -> {
                }
            }
        }

    }

    companion object {
        /**
         * Shared by newInstance, which writes the receiver, and onCreate, which reads it back.
         */
        const val EXTRA_RESULT_RECEIVER = "extra.result.receiver"

        /**
         * The receiver travels in the arguments bundle rather than a field, so it is still present
         * when the fragment is recreated from saved state.
         */
        fun newInstance(receiver: ResultReceiver): AutoPassDialogFragment {
            val fragment = AutoPassDialogFragment()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_RESULT_RECEIVER, receiver)
            fragment.arguments = arguments

            return fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * cancel button pressed
     */
    private fun cancelButtonClicked() {
        // dismiss() commits a fragment transaction, which fails once state is saved, so the tap is
        // ignored in that window.
        if (isStateSaved) {
            return
        }

        dismiss()
    }

    private fun showPaymentInfo(viewData: PaymentViewData?) {
        // Null data leaves the views showing whatever they showed before.
        if (viewData == null) return
        // 사용가능 선물캐쉬
        val errorColor = resources.getColorFromId(R.color.gray_be)
        view?.findViewById<AppCompatTextView>(R.id.id_text_gift_cash_amount)?.let {
            val defaultColor = defaultTextColors.getOrPut(it.id) { it.textColors }
            // The gift amount is masked only for its own error or ALL_ERROR.
            if (viewData.cashState == CashState.GIFT_CASH_ERROR ||
                viewData.cashState == CashState.ALL_ERROR
            ) {
                it.text = "점검중"
                it.setTextColor(errorColor)
            } else {
                it.text = viewData.formatedEventCash
                it.setTextColor(defaultColor)
            }
        }
        // 유료캐쉬
        view?.findViewById<AppCompatTextView>(R.id.id_text_daum_cash_amount)?.let {
            val defaultColor = defaultTextColors.getOrPut(it.id) { it.textColors }
            // The paid amount is masked only for CHARGE_CASH_ERROR or ALL_ERROR.
            if (viewData.cashState == CashState.CHARGE_CASH_ERROR ||
                viewData.cashState == CashState.ALL_ERROR
            ) {
                it.text = "점검중"
                it.setTextColor(errorColor)
            } else {
                it.text = viewData.formatedChargeCash
                it.setTextColor(defaultColor)
            }
        }
        // 총 사용가능 캐쉬
        view?.findViewById<AppCompatTextView>(R.id.id_text_total_cash_amount)?.let {
            val defaultColor = defaultTextColors.getOrPut(it.id) { it.textColors }
            // Any non-NORMAL state masks the total. With CHARGE_CASH_ERROR, for example, the gift
            // amount still shows while the paid and total views show the error text.
            if (viewData.cashState != CashState.NORMAL) {
                it.text = "점검중"
                it.setTextColor(errorColor)
            } else {
                it.text = viewData.formatedTotalCash
                it.setTextColor(defaultColor)
            }
        }
    }

    // 캐쉬와 이용권 개수 정보 가져오기
    private fun loadMyInfoData() {
        loadDataSubject.onNext(PaymentIntent.DataLoad(true))
    }
}
