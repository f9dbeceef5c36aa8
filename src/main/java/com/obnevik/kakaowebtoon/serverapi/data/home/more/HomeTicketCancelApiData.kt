/*
 * Holds one purchase's ticket-cancel figures, decoded from a server response: cash amounts,
 * refundable and non-refundable ticket counts, and the ticket price.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home.more

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a field missing from the payload decodes as zero or null
 * instead of failing.
 */
@Serializable
data class HomeTicketCancelApiData(
    val expiredCashAmount: Int = 0,
    val initialNonRefundableCount: Int = 0,
    val initialRefundableCount: Int = 0,
    val purchaseId: Int = 0,
    val purchasedDateTime: String? = null,
    val refundableCashAmount: Int = 0,
    val remainRefundableCount: Int = 0,
    val ticketPrice: Int = 0,
    val totalCashAmount: Int = 0
)
