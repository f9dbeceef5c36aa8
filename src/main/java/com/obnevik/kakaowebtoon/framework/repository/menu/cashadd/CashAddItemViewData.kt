/*
 * Describes one cash item as a serializable row of the cash-add list, drawn with the CASH_CONTENT
 * holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

/**
 * Only payItemId lacks a default, so it is the one field that construction and deserialization
 * require.
 */
@Serializable
data class CashAddItemViewData(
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
): CashAddViewData(CashAddHolderType.CASH_CONTENT) {
    /**
     * The key is "P" followed by the id, so payItemId 42 gives "P42".
     */
    override val dataSourceKey: String
        get() = "P$payItemId"
}
