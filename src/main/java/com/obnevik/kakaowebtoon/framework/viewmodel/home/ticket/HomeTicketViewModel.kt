/*
 * Turns each ticket intent into a state flow from the ticket use case and merges every new state
 * into the previous one. processUseCase picks the use-case call for the intent and passes on the
 * intent's content id, ticket count or gift item. scanData combines a newly produced state with
 * the one before it. selectedTempGiftTicket is a plain mutable field kept alongside the flow
 * state.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData
import com.obnevik.kakaowebtoon.framework.usecase.home.ticket.HomeTicketUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

class HomeTicketViewModel : BaseFlowViewModel<HomeTicketIntent, HomeTicketViewState>() {
    private val useCase by KoinHelper.inject(HomeTicketUseCase::class.java)

    override fun scanData(
        prev: HomeTicketViewState,
        next: HomeTicketViewState
    ): HomeTicketViewState {

        // Only ticketInfo falls back to the previous value, so a state without a list, such as a
        // login check, keeps the loaded list on screen. Every other field is taken from next, so a
        // null errorInfo or receiveTicketInfo clears the old one.
        return prev.copy(
            uiState = next.uiState,
            contentId = next.contentId,
            errorInfo = next.errorInfo,
            ticketInfo = next.ticketInfo ?: prev.ticketInfo,
            ticketCount = next.ticketCount,
            receiveTicketInfo = next.receiveTicketInfo
        )
    }

    override suspend fun processUseCase(intent: HomeTicketIntent): Flow<HomeTicketViewState> {
        // The when is used as a value, so it must cover every HomeTicketIntent subtype, and a new
        // subtype will not compile until it gets a branch.
        return when (intent) {
            is HomeTicketIntent.LoadData -> {
                useCase.loadHomeTicketData(intent.contentId)
            }

            is HomeTicketIntent.CheckLoginForTicketPurchase -> {
                useCase.checkLoginForTicketPurchase()
            }

            is HomeTicketIntent.CheckLoginForTicketHistory -> {
                useCase.checkLoginForTicketHistory(intent.ticketCount)
            }

            is HomeTicketIntent.ReceiveTicket -> {
                useCase.receiveTicket(intent.contentId)
            }

            is HomeTicketIntent.CheckTempGiftTicket -> {
                useCase.checkTempGiftTicket(intent.giftTicket)
            }

        }
    }

    /**
     * The gift item of the list last shown; after a refund the gift state is checked against it.
     */
    var selectedTempGiftTicket: HomeTicketViewData.HomeTicketGiftViewData? = null
}
