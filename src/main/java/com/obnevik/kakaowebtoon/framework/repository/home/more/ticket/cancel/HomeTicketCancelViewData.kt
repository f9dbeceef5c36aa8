/*
 * Carries the figures for cancelling one ticket purchase: refundable and non-refundable counts,
 * cash amounts and dates, each defaulting to zero or null.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel

import com.obnevik.kakaowebtoon.framework.repository.ViewData

data class HomeTicketCancelViewData(
    val expiredCashAmount: String? = null,
    val initialNonRefundableCount: Int = 0,
    val initialRefundableCount: Int = 0,
    val purchaseId: Int = 0,
    val purchasedDateTime: String? = null,
    val refundableCashAmount: Int = 0, // 환불금액
    val remainRefundableCount: Int = 0, // 현재 환불가능 수량
    val remainRefundableCountText: String? = null, // 남은 환불가능 수량
    val ticketPrice: String? = null, // 이용권 가격
    val totalCashAmount: String? = null,
) : ViewData() {
    /**
     * The key embeds purchaseId, so purchase 7 yields ticketCancel7, and an unset id gives
     * ticketCancel0.
     */
    override val dataSourceKey: String
        get() = "ticketCancel${purchaseId}"
}
