/*
 * Holds the server's reply to a ticket purchase: cash amounts, a success flag and the ticket
 * count.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home.more

import kotlinx.serialization.Serializable

/**
 * With these defaults, a JSON key that is absent decodes as zero or false, so a missing success
 * key reads as failure.
 */
@Serializable
data class TicketPurchaseResponseApiData(
    val cashPrice: Long = 0,
    val chargeCash: Long = 0,
    val insufficientCash: Long = 0,
    val myCash: Long = 0,
    val productPrice: Long = 0,
    val success: Boolean = false,
    val ticketCount: Long = 0,
)
