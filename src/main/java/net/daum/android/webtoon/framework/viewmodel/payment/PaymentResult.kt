/*
 * Results a payment flow can emit: load progress and outcome, login, real-name, agreement or
 * charge-page prompts, and success or failure of spending gift or charged cash.
 */
package net.daum.android.webtoon.framework.viewmodel.payment

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.payment.PaymentViewData

sealed class PaymentResult : MviResult {
    /**
     * Cases without a payload are objects, so each is a single shared instance compared by
     * identity.
     */
    object DataLoading : PaymentResult()
    object NeedLogin : PaymentResult()
    object NeedRealName : PaymentResult()
    object NeedPayAgreement : PaymentResult()
    object ShowChargeCashPage : PaymentResult()
    data class UsedGiftCash(val cashPrice: Int) : PaymentResult()
    data class UsedChargeCash(val cashPrice: Int) : PaymentResult()
    data class DataLoadFailure(val errorMessage: String) : PaymentResult()
    data class DataLoaded(val viewData: PaymentViewData) : PaymentResult()
    data class GiftCashUseFailure(val errorMessage: String) : PaymentResult()
    data class ChargeCashUseFailure(val errorMessage: String) : PaymentResult()
}
