/*
 * Turns each detail intent into a flow of view states from the injected use case, and merges every
 * emitted state into the one before it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.mypage.MyPurchasedDetailUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MyPurchasedDetailViewModel :
    BaseFlowViewModel<MyPurchasedDetailIntent, MyPurchasedDetailViewState>() {

    private val useCase by KoinHelper.inject(MyPurchasedDetailUseCase::class.java)

    override suspend fun processUseCase(intent: MyPurchasedDetailIntent): Flow<MyPurchasedDetailViewState> {
        return when (intent) {
            is MyPurchasedDetailIntent.LoadData -> {
                useCase.loadMyPurchasedDetailList(intent.contentId, intent.forceLoad)
            }
        }
    }

    override fun scanData(
        prev: MyPurchasedDetailViewState,
        next: MyPurchasedDetailViewState
    ): MyPurchasedDetailViewState {
        // Keeps the last non-null data list, so a state that carries no data (for example loading
        // or failure) leaves the shown list in place, while UI phase, error and ticket count
        // always come from the newer state.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            data = next.data ?: prev.data,
            ticketCount = next.ticketCount
        )
    }
}
