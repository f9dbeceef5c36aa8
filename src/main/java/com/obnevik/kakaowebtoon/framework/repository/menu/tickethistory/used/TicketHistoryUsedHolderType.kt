/*
 * Lists the two holder kinds a used-ticket history row can take.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

enum class TicketHistoryUsedHolderType {
    CONTENT,
    MORELOAD
}
