/*
 * Maps each MainGiftIntent to a flow of MainGiftViewState from MainGiftUseCase and merges each
 * emitted state into the current one. processUseCase picks the use-case call, and scanData does
 * the merge.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.gift

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainGiftUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class MainGiftViewModel : BaseFlowViewModel<MainGiftIntent, MainGiftViewState>() {

    private val useCase: MainGiftUseCase by KoinHelper.inject(MainGiftUseCase::class.java)

    /**
     * uiState, errorInfo, noAnimation and clickPosition always take the new value, so a state
     * without an error clears the old one and clickPosition falls back to 0. clickedData and data
     * keep the old value when the new one is null, so a loading state does not wipe the list.
     */
    override fun scanData(state: MainGiftViewState, newState: MainGiftViewState): MainGiftViewState {
        return state.copy(
            uiState = newState.uiState,
            errorInfo = newState.errorInfo,
            clickedData = newState.clickedData ?: state.clickedData,
            data = newState.data ?: state.data,
            noAnimation = newState.noAnimation,
            clickPosition = newState.clickPosition
        )
    }

    @Suppress("INACCESSIBLE_TYPE")
    override suspend fun processUseCase(viewIntent: MainGiftIntent): Flow<MainGiftViewState> {
        // The when is exhaustive over the sealed intent, so a new subclass will not compile
        // without a branch here.
        return when (viewIntent) {
            is MainGiftIntent.LoadData -> {
                useCase.loadMainGiftList(viewIntent.forceLoad, viewIntent.noAnimation, viewIntent.giftSubTabType)
            }
            is MainGiftIntent.LoadDataForEvent -> {
                useCase.loadMainGiftListForEvent(viewIntent.giftSubTabType)
            }
            is MainGiftIntent.LoadDataByDimFlag -> {
                // 특정아이디를 갖고있는 행의 딤가능 처리를 위한 동작
                useCase.loadListByDimFlag(viewIntent.data, viewIntent.giftSubTabType)
            }
            is MainGiftIntent.UpdateCashFriend -> {
                // 친구와 캐시 영역 업데이트
                useCase.updateCashFriend(viewIntent.cashTotal, viewIntent.giftSubTabType)
            }
        }
    }
}
