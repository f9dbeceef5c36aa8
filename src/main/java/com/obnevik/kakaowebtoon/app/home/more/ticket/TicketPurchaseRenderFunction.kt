/*
 * Adapts the fragment's render method to a function type, so each TicketPurchaseViewState passed
 * in goes straight to render.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseViewState

internal class TicketPurchaseRenderFunction(
    private val receiver: TicketPurchaseFragment
) : (TicketPurchaseViewState) -> Unit {
    override fun invoke(state: TicketPurchaseViewState) {
        receiver.render(state)
    }
}
