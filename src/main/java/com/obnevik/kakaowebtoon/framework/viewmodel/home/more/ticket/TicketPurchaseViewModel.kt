/*
 * Turns each TicketPurchaseIntent into one use-case call and merges the states that come back into
 * a single TicketPurchaseViewState through scanData. The use case comes from KoinHelper.inject and
 * is read through its value on each use.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket.TicketPurchaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

class TicketPurchaseViewModel : BaseFlowViewModel<TicketPurchaseIntent, TicketPurchaseViewState>() {

    private val useCaseLazy = KoinHelper.inject(TicketPurchaseUseCase::class.java)

    private val useCase: TicketPurchaseUseCase
        get() = useCaseLazy.value

    /**
     * Of the fields merged here, only data, title and ticketData fall back to prev when next holds
     * null; the rest take next's value. For example, a later state with data = null keeps the
     * earlier data but replaces purchaseResponseData and errorInfo.
     */
    override fun scanData(prev: TicketPurchaseViewState, next: TicketPurchaseViewState): TicketPurchaseViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            purchaseResponseData = next.purchaseResponseData,
            title = next.title ?: prev.title,
            isDiscount = next.isDiscount,
            ticketData = next.ticketData ?: prev.ticketData,
            cnt = next.cnt,
            ticketPackageId = next.ticketPackageId,
            quantity = next.quantity,
            ticketPrice = next.ticketPrice,
            ticketType = next.ticketType
        )
    }

    /**
     * Because the intent is sealed, this when must cover every subclass, so adding an intent
     * requires a branch here.
     */
    override suspend fun processUseCase(intent: TicketPurchaseIntent) = when (intent) {
        is TicketPurchaseIntent.LoadData -> useCase.loadTicketPurchaseList(intent.forceLoad, intent.contentId)
        is TicketPurchaseIntent.PostTicketPurchase -> useCase.postTicketPurchase(
            intent.data,
            intent.contentId,
            intent.cnt,
            intent.ticketPackageId,
            intent.quantity,
            intent.ticketPrice,
            intent.ticketType
        )
        is TicketPurchaseIntent.UpdateCashFriend -> useCase.updateCashFriend(intent.contentId, intent.totalCash)
    }
}
