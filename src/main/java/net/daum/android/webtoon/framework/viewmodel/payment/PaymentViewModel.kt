/*
 * Converts payment screen intents into actions and folds each payment result into the next view
 * state, through three hooks supplied to WebtoonViewModel. The processor holder passed in goes
 * straight to the base class.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class PaymentViewModel(actionProcessorHolder: PaymentAP)
    : WebtoonViewModel<PaymentIntent, PaymentAction, PaymentResult, PaymentViewState>(actionProcessorHolder) {

    /**
     * This is the state before any result arrives: UI_INIT with no error, no view data and a
     * cashPrice of 0.
     */
    override fun getViewStateIdle(): PaymentViewState {
        return PaymentViewState.idle()
    }

    /**
     * Each intent yields one action with its fields forwarded unchanged: DataLoad keeps
     * forceUpdate, and Purchase keeps its action type and payment info.
     */
    override fun actionFromIntent(intent: PaymentIntent): PaymentAction {
        return when(intent) {
            is PaymentIntent.DataLoad -> PaymentAction.DataLoad(intent.forceUpdate)
            is PaymentIntent.Purchase -> PaymentAction.Purchase(intent.paymentActionType, intent.paymentInfo)
        }
    }

    /**
     * The reducer maps (previous state, result) to the next state, and because the when has no
     * else branch it must cover every PaymentResult subtype. Each branch copies the previous
     * state, so untouched fields carry over. For example, DataLoading keeps the old viewData, and
     * errorInfo left by a GiftCashUseFailure survives a later UsedChargeCash, which sets only the
     * notification and cashPrice.
     */
    override fun viewStateChange(): BiFunction<PaymentViewState, PaymentResult, PaymentViewState> =
        BiFunction { previousState, result ->
            when (result) {
                is PaymentResult.DataLoading -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_DATA_LOADING)
                is PaymentResult.DataLoadFailure -> previousState.copy(
                    uiNotification = PaymentViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                    errorInfo = PaymentViewState.ErrorInfo(errorMessage = result.errorMessage)
                )
                is PaymentResult.NeedLogin -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_NEED_LOGIN)
                is PaymentResult.DataLoaded -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_DATA_LOADED, viewData = result.viewData)
                is PaymentResult.NeedRealName -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_NEED_REAL_NAME)
                is PaymentResult.NeedPayAgreement -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_NEED_PAY_AGREEMENT)
                is PaymentResult.ShowChargeCashPage -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_SHOW_CHARGE_CASH_PAGE)
                is PaymentResult.UsedChargeCash -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_USED_CHARGE_CASH, cashPrice = result.cashPrice)
                is PaymentResult.UsedGiftCash -> previousState.copy(uiNotification = PaymentViewState.UiNotification.UI_USED_GIFT_CASH, cashPrice = result.cashPrice)
                is PaymentResult.GiftCashUseFailure -> previousState.copy(
                    uiNotification = PaymentViewState.UiNotification.UI_GIFT_CASH_USE_FAILURE,
                    errorInfo = PaymentViewState.ErrorInfo(errorMessage = result.errorMessage)
                )
                is PaymentResult.ChargeCashUseFailure -> previousState.copy(
                    uiNotification = PaymentViewState.UiNotification.UI_CHARGE_CASH_USE_FAILURE,
                    errorInfo = PaymentViewState.ErrorInfo(errorMessage = result.errorMessage)
                )
            }
        }
}
