/*
 * Serializable model of a received ticket, with its receive and expiry times as raw strings; every
 * field has a default, so JSON missing any key still decodes.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

@Serializable
data class MainGiftTicketReceiveApiData(
    val receivedDateTime: String? = null ,
    val expiresDateTime: String? = null,
    val ticket: Ticket? = null
) {

    /**
     * A missing quantity decodes as 0.
     */
    @Serializable
    data class Ticket(
        val content: Content? = null,
        val quantity: Long = 0
    )

    @Serializable
    data class Content(
        val id: Long = 0,
        val title: String? = null
    )

}
