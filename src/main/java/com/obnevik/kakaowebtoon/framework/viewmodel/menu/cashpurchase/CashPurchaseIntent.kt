/*
 * Lists the events the cash purchase view model handles. The view model maps each variant to one
 * use case call and passes along the arguments the variant carries.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase

import com.jalvania.billing.BillingData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CashPurchaseIntent : ViewIntent {
    data object LoadData : CashPurchaseIntent()
    data class PurchaseCash(val data: CashPurchaseViewData) : CashPurchaseIntent()
    /**
     * ticketPrice is handed unchanged to the use case's purchaseComplete, together with the
     * billing result.
     */
    data class PurchaseComplete(val data: BillingData, val ticketPrice: Long) : CashPurchaseIntent()
    data class BillingModeUpdate(val applicationId: String) : CashPurchaseIntent()
    data class BillingError(val iapProductId: String, val throwable: Throwable) : CashPurchaseIntent()
}
