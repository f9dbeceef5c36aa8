/*
 * Carries one serializable boolean flag, which decodes as false if the field is missing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu

import kotlinx.serialization.Serializable

@Serializable
data class HasPaidTicketApiData(
    val hasPaidTicket: Boolean = false
)
