/*
 * Intents the cash-purchase view model accepts: loading, starting a purchase, completing it,
 * checking pending purchases and updating the billing mode.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd

import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CashAddIntent : ViewIntent {
    data class LoadData(val forceLoad : Boolean = true) : CashAddIntent()
    data class PurchaseCash(val data: CashAddViewData): CashAddIntent()
    /**
     * data may be null, and isRetry defaults to false; both are passed on with ticketPrice to
     * purchaseComplete.
     */
    data class PurchaseComplete(val data: RequestData?, val ticketPrice: Long, val isRetry: Boolean = false): CashAddIntent()
    data class CheckPending(val onlyPending: Boolean = false): CashAddIntent()
    data class PendingRequest(val iapProductId: String): CashAddIntent()
    data class BillingModeUpdate(val applicationId: String): CashAddIntent()
}
