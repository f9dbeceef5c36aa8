/*
 * Models one first-cash purchase item as view data for the FIRST_CASH holder type, serializable
 * via kotlinx, and keys it by its pay item id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

/**
 * Only payItemId is required when decoding; every other property falls back to its default if
 * missing.
 */
@Serializable
data class CashPurchaseFirstCashViewData(
    val payItemId: Long, val itemName: String? = null,
    val iapProductId: String? = null, val currency: String? = null,
    val price: Double = 0.0, val giveAmount: Double = 0.0,
    val totalGiveAmount: Double = 0.0, val ageType: String? = null,
    val markType: String? = null, val displayOrder: Int = 0, val payEvent: PayEvent? = null
) : CashPurchaseViewData(CashPurchaseHolderType.FIRST_CASH) {
    override val dataSourceKey: String
        get() {
        // The key is "F" plus the id, so payItemId 42 gives "F42".
        return "F$payItemId"
    }
}
