/*
 * Holds one cash purchase item as serializable row data, fixed to the CASH_CONTENT holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

/**
 * When decoding, only payItemId is required; any missing field takes its default of null, 0, 0.0
 * or false.
 */
@Serializable
data class CashPurchaseItemViewData(
    val payItemId: Long,
    val itemName: String? = null,
    val iapProductId: String? = null,
    val currency: String? = null,
    val price: Double = 0.0,
    val giveAmount: Double = 0.0,
    val totalGiveAmount: Double = 0.0,
    val ageType: String? = null,
    val markType: String? = null,
    val displayOrder: Int = 0,
    val payEvent: PayEvent? = null,
    val isFirstItem: Boolean = false,
    val isLastItem: Boolean = false,
    val hasFirstCashViewData: Boolean = false
) : CashPurchaseViewData(viewHolderType = CashPurchaseHolderType.CASH_CONTENT) {
    /**
     * Built by prefixing "P" to payItemId, so an id of 42 gives "P42".
     */
    override val dataSourceKey: String
        get() = "P$payItemId"
}
