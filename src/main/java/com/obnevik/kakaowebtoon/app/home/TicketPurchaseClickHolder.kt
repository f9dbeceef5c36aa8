/*
 * Click callback handing over the ticket purchase item the user selected.
 */
package com.obnevik.kakaowebtoon.app.home

import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseContentViewData

interface TicketPurchaseClickHolder {
    fun onPurchaseClick(data: TicketPurchaseContentViewData)
}
