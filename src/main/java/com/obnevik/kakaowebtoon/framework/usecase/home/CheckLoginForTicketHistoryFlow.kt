/*
 * Chooses between going to ticket history and asking for login, based on LoginManager's current
 * login state, and emits exactly one state either way.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_GO_TICKET_HISTORY
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_NEED_LOGIN
import kotlinx.coroutines.flow.FlowCollector

class CheckLoginForTicketHistoryFlow(private val ticketCount: Int) {

    suspend operator fun FlowCollector<HomeWebtoonViewState>.invoke() {
        val viewState = if (LoginManager.isLogin()) {
            HomeWebtoonViewState(
                uiState = UI_GO_TICKET_HISTORY,
                ticketCount = ticketCount
            )
        } else {
            // Only the logged-in branch carries ticketCount, so this state sets nothing but
            // uiState.
            HomeWebtoonViewState(uiState = UI_NEED_LOGIN)
        }

        emit(viewState)
    }
}
