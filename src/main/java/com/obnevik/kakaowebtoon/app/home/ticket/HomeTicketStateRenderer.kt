/*
 * Adapts the ticket fragment's render method into a function that view state updates can be passed
 * to.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketViewState

class HomeTicketStateRenderer(
    private val fragment: HomeTicketFragment
) : (HomeTicketViewState) -> Unit {
    override fun invoke(state: HomeTicketViewState) = fragment.render(state)
}
