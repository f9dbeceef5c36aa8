/*
 * Serializable row data for the title section of the ticket purchase list, tagged with holder type
 * TITLE.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import kotlinx.serialization.Serializable

@Serializable
data class TicketPurchaseTitleViewData(
    val titleId: Int = 0,
    val type: TicketType = TicketType.RENTAL,
    val isDiscount: Boolean = false,
    val toDateTime: String? = null,
) : TicketPurchaseViewData(TicketPurchaseHolderType.TITLE) {
    /**
     * Built from titleId, so titleId 42 gives "titleText42", and the default 0 gives "titleText0".
     */
    override val dataSourceKey: String
        get() = "titleText$titleId"
}
