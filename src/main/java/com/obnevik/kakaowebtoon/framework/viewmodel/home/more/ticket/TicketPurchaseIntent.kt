/*
 * Defines the three requests TicketPurchaseViewModel hands to its use case: load data, post a
 * purchase, and update a cash total, each keyed by a content id.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class TicketPurchaseIntent : ViewIntent {
    /**
     * forceLoad comes first and has a default, so a caller that omits it must pass contentId by
     * name.
     */
    data class LoadData(val forceLoad: Boolean = true, val contentId: String) : TicketPurchaseIntent()

    /**
     * cnt and ticketPrice default to 0, but both lists and ticketType must always be given; every
     * field reaches the use case unchanged.
     */
    data class PostTicketPurchase(
        val data: TicketPurchaseContentViewData,
        val contentId: String,
        val cnt: Int = 0,
        val ticketPackageId: List<Long>,
        val quantity: List<Long>,
        val ticketPrice: Long = 0,
        val ticketType: TicketType
    ) : TicketPurchaseIntent()

    data class UpdateCashFriend(
        val contentId: String,
        val totalCash: Long
    ) : TicketPurchaseIntent()
}
