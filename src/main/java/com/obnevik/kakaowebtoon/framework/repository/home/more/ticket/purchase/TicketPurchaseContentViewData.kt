/*
 * Holds one serializable purchase row's prices, ticket counts and package lists, registered with
 * the base view data as the CONTENT holder type and keyed by ticket type plus content id.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so decoding succeeds when any field is absent, leaving nulls and
 * zeros.
 */
@Serializable
data class TicketPurchaseContentViewData(
    val contentId: Long = 0L,
    val type: TicketType = TicketType.RENTAL,
    val isDiscount: Boolean = false,
    val singlePrice: Long = 0L,
    val discountedSinglePrice: Long = 0L,
    val originalPriceText: String? = null,
    val discountedPriceText: String? = null,
    val originalPrice: Long = 0L,
    val discountedPrice: Long = 0L,
    val atOnce: Boolean = false,
    val ticketCountText: String? = null,
    val ticketCount: Long = 0L,
    val bonusTicketCount: Long = 0L,
    val allTicketCountText: String? = null,
    val allTicketCount: Long = 0L,
    val isTop: Boolean = false,
    val noPriceDiscount: Boolean = false,
    val ticketPackageId: List<Long>? = null,
    val quantity: List<Long>? = null,
    val isFirst: Boolean = false,
    val isLast: Boolean = false
) : TicketPurchaseViewData(TicketPurchaseHolderType.CONTENT) {
    override val dataSourceKey: String
        get() {
        // Joins type's string form and contentId with no separator, so id 42 yields that string
        // followed by 42; rows differing only in price or counts share a key.
        return "${type}${contentId}"
    }
}
