/*
 * Refreshes the menu header after a successful ticket purchase; other purchase results do nothing.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.constants.TicketPurchaseResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

/**
 * Event Action
 * KWEvent.TicketPurchaseResultEvent 처리 - 티켓 구매 성공 시 헤더 정보 갱신
 */
fun MenuFragment.bindEventTicketPurchaseAction(event: Any) {
    // Throws ClassCastException unless the event is a TicketPurchaseResultEvent, so events must be
    // filtered first, as BindEventTicketPurchaseFlow does.
    val ticketEvent = event as KWEvent.TicketPurchaseResultEvent
    if (ticketEvent.ticketPurchaseResultEvent == TicketPurchaseResultEventType.TICKET_PURCHASE_SUCCESS) {
        vm.sendIntent(MenuIntent.RefreshHeader)
    }
}
