/*
 * Serializable purchase row in the cash purchase list, tagged PURCHASE, carrying an enabled flag
 * and optional policy title, description and type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

@Serializable
data class CashPurchasePurchaseViewData(
    val isEnabled: Boolean = false,
    val policyDesc: String? = null,
    val policyTitle: String? = null,
    val policyType: String? = null
) : CashPurchaseViewData(CashPurchaseHolderType.PURCHASE) {

    override val dataSourceKey: String
        get() {
        // The key is constant, so every instance of this row reports the same key whatever its
        // fields hold.
        return "cash.purchase"
    }
}
