/*
 * Holds one purchase's ticket-cancel details as a serializable Meta record. Every field has a
 * default, so fields missing from the input decode to null or zero.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class HomeTicketCancelMeta(
    val expiredCashAmount: String? = null,
    val initialNonRefundableCount: Int = 0,
    val initialRefundableCount: Int = 0,
    val purchaseId: Int = 0,
    val purchasedDateTime: String? = null,
    val refundableCashAmount: Int = 0,
    val remainRefundableCount: Int = 0,
    val remainRefundableCountText: String? = null,
    val ticketPrice: String? = null,
    val totalCashAmount: String? = null
) : Meta {
    /**
     * The key depends only on purchaseId, so records with equal ids share a key; for example, 42
     * gives "ticketCancel42" and the default 0 gives "ticketCancel0".
     */
    override val dataSourceKey: String
        get() = "ticketCancel$purchaseId"
}
