/*
 * Serializable spacer row in the cash purchase list, tagged PADDING, holding an id and a padding
 * amount.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

@Serializable
data class CashPurchasePaddingData(
    val id: Int = 0,
    val padding: Int = 0
) : CashPurchaseViewData(CashPurchaseHolderType.PADDING) {

    override val dataSourceKey: String
        get() {
        // The id is appended to the prefix, so id 3 yields "cash.padding3" and rows with distinct
        // ids get distinct keys.
        return "cash.padding" + this.id
    }
}
