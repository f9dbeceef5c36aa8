/*
 * Maps each MainSpecialBridgeIntent to a flow of view states supplied by the injected use case.
 * scanData merges a previous and a next state into the state to publish.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.main.MainSpecialBridgeUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow

/**
 * 성과형/eca 브릿지형 컨텐츠 ViewModel
 */
class MainSpecialBridgeViewModel : BaseFlowViewModel<MainSpecialBridgeIntent, MainSpecialBridgeViewState>() {

    private val useCase : MainSpecialBridgeUseCase by KoinHelper.inject(MainSpecialBridgeUseCase::class.java)

    override suspend fun processUseCase(intent: MainSpecialBridgeIntent): Flow<MainSpecialBridgeViewState> {
        // The when over the sealed intent is exhaustive, so any new intent subclass needs its own
        // branch here.
        return when (intent) {
            is MainSpecialBridgeIntent.LoadData -> {
                useCase.loadMainSpecialBridgeList(intent.forceLoad, intent.pagesId)
            }
        }
    }

    /**
     * uiState and errorInfo always come from next, so an error is cleared once a state without one
     * arrives. contentId, data and lastPage keep their previous values when next leaves them null;
     * for example, a loading state with no data keeps the earlier list.
     */
    override fun scanData(prev: MainSpecialBridgeViewState, next: MainSpecialBridgeViewState): MainSpecialBridgeViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            contentId = next.contentId ?: prev.contentId,
            data = next.data ?: prev.data,
            lastPage = next.lastPage ?: prev.lastPage
        )
    }


}
