/*
 * Holds one entry of used-cash history, decoded with kotlinx.serialization.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.cashhistory

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing JSON key decodes as 0, false or null instead of
 * failing.
 */
@Serializable
data class CashHistoryUsedApiData(
    val content: Content? = null,
    val id: Long = 0,
    val issuedDateTime: String? = null,
    val price: Long = 0,
    val refunded: Boolean = false,
    val refundedDateTime: String? = null,
    val ticketCount: Long = 0,
    val ticketType: String? = null
)
