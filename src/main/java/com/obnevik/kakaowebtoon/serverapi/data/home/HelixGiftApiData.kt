/*
 * Serializable model of a gift response holding an optional free-ticket list, a received flag and
 * a total count, each defaulted when absent from the input.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class HelixGiftApiData(
    val freeTickets                 : List<Ticket>? = null,
    val received                    : Boolean = false,
    val totalTicketCount            : Int = 0
) {
    /**
     * A ticket missing fields decodes with a null id and expiry and a ticket count of zero.
     */
    @Serializable
    data class Ticket(
        val id                          : String? = null,
        val ticketCount                 : Int = 0,
        val expireDateTime              : String? = null
    )
}
