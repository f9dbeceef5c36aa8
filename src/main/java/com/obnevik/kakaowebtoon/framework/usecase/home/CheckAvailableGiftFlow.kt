/*
 * Looks up the available ticket count for one content id and emits a single UI_AVAILABLE_GIFT
 * state that carries that id.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_AVAILABLE_GIFT
import kotlinx.coroutines.flow.FlowCollector

class CheckAvailableGiftFlow(private val contentId: String, private val useCase: HomeWebtoonUseCase) {

    suspend operator fun FlowCollector<HomeWebtoonViewState>.invoke() {
        // hasGift is true when the count is above zero, so 0 gives false and 3 gives true. If the
        // lookup throws, nothing is emitted and the exception reaches the collector.
        emit(
            HomeWebtoonViewState(
                uiState = UI_AVAILABLE_GIFT,
                hasGift = useCase.homeWebtoonRepo.getAvailableTicketCount(contentId) > 0,
                contentId = contentId
            )
        )
    }
}
