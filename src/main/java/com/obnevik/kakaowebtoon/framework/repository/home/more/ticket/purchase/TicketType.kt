package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType

/**
 * Ticket kind on the purchase screen; mapped to [ViewerTicketType] via toViewerTicketType.
 */
enum class TicketType {
    RENTAL, POSSESS;

    companion object {
        fun toViewerTicketType(ticketType: String?): ViewerTicketType {
            // Matching ignores case, so "rental" also counts; null and every other value,
            // including "POSSESS", map to POSSESSION.
            return if (ticketType.equals("RENTAL", true))
                ViewerTicketType.RENTAL
            else
                ViewerTicketType.POSSESSION
        }
    }

}
