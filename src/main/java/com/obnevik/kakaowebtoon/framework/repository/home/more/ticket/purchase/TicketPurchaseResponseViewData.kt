/*
 * Holds the outcome of a ticket purchase as a serializable value, with amounts of cash, price and
 * ticket count.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when a field is missing, giving zero amounts, false success
 * and a rental ticket type.
 */
@Serializable
data class TicketPurchaseResponseViewData(
    val cashPrice: Long = 0,
    val chargeCash: Long = 0,
    val insufficientCash: Long = 0,
    val myCash: Long = 0,
    val productPrice: Long = 0,
    val success: Boolean = false,
    val ticketCount: Long = 0,
    val ticketType: TicketType = TicketType.RENTAL,
)
