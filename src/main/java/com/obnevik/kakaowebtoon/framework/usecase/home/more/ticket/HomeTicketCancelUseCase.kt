/*
 * Wraps ticket-cancel repository calls in flows of view states for the screen. Loading a
 * purchase's ticket info emits a loading state first, then the data. Posting a cancellation clears
 * the purchased-items cache, posts a refresh event, then emits the refund state. Both flows turn
 * any thrown error into a failure state with code 400 and the error's message, or "error" when it
 * has none.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket

import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel.HomeTicketCancelMeta
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel.HomeTicketCancelRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketCancelViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class HomeTicketCancelUseCase(
    private val repo: HomeTicketCancelRepository,
    private val myPurchasedRepo: MyPurchasedRepository,
) : BaseUseCase<HomeTicketCancelMeta>() {

    /**
     * The cache key is built from purchaseId as text, so 123 becomes "123"; forceLoad is passed
     * through to the repository unchanged.
     */
    suspend fun loadHomeTicketCancelList(forceLoad: Boolean , purchaseId:Int): Flow<HomeTicketCancelViewState> = flow {
        val state = HomeTicketCancelViewState.UiState.UI_DATA_CHANGED
        val repoKey = repo.getRepoKey(purchaseId.toString())
        val model = repo.getPurchaseTicketInfo(repoKey, forceLoad, purchaseId)

        emit(HomeTicketCancelViewState(uiState = state, data = model))
    }.catch {
        emit(
            HomeTicketCancelViewState(
                HomeTicketCancelViewState.UiState.UI_DATA_LOAD_FAILURE,
                HomeTicketCancelViewState.ErrorInfo(400, it.message ?: "error")
            )
        )
    }.onStart {
        emit(HomeTicketCancelViewState(uiState = HomeTicketCancelViewState.UiState.UI_DATA_LOADING))
    }

    /**
     * With no onStart here, collectors see no loading state, only refund or failure.
     */
    suspend fun postCancelTicket(purchaseId:Int):Flow<HomeTicketCancelViewState> = flow {
        // If this throws, the cache clear and refresh event are skipped and only the failure state
        // is emitted.
        repo.postCancelTicket(purchaseId)
        // 티켓 환불 성공 시 보유 소장권 목록 새로고침 이벤트 전송
        // ModelRepository 캐시 클리어 후 이벤트 전송
        val myPurchasedRepoKey = myPurchasedRepo.getRepoKey()
        myPurchasedRepo.clearCacheData(myPurchasedRepoKey)
        EventBus.post(KWEvent.MyPurchasedRefresh())

        emit(HomeTicketCancelViewState(uiState = HomeTicketCancelViewState.UiState.UI_CLICK_REFUND))
    }.catch {
        emit(
            HomeTicketCancelViewState(
                HomeTicketCancelViewState.UiState.UI_DATA_LOAD_FAILURE,
                HomeTicketCancelViewState.ErrorInfo(400, it.message ?: "error")
            )
        )
    }

}
