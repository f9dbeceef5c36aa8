/*
 * Row kinds that each ticket purchase view data item is tagged with.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

enum class TicketPurchaseHolderType {
    HEADER,
    CONTENT,
    NOTICE_RENTAL,
    REGULATION,
    TITLE,
    CASH_FRIENDS
}
