/*
 * Describes one first-cash pay item as serializable view data. Every field except payItemId has a
 * default, and the item is tagged with the FIRST_CASH holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

@Serializable
data class CashAddFirstCashViewData(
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
    val payEvent: PayEvent? = null
) : CashAddViewData(CashAddHolderType.FIRST_CASH) {

    /**
     * The key is "F" followed by payItemId, so id 42 yields "F42".
     */
    override val dataSourceKey: String
        get() = "F$payItemId"
}
