/*
 * Maps end-of-episode viewer intents to use-case calls that return view-state flows, and merges
 * successive states in scanData. Like-related intents take a separate path: sendIntentForLike
 * feeds a buffered channel, and viewStateForLike debounces, processes and de-duplicates them.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page

import androidx.lifecycle.viewModelScope

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.viewer.ViewerPageEndUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ViewerPageEndViewModel : BaseFlowViewModel<ViewerPageEndIntent, ViewerPageEndViewState>() {
    private val useCase by KoinHelper.inject(ViewerPageEndUseCase::class.java)

    // 좋아요 관련 인텐트는 별도 채널로 받아 300ms 디바운스 후 처리
    private val intentsSubjectForLike = Channel<ViewerPageEndIntent>(Channel.BUFFERED)

    /**
     * Only the last intent after 300 ms of quiet is processed. For example, taps at 0, 100 and 200
     * ms yield one call at about 500 ms. flatMapConcat finishes each use-case flow before starting
     * the next. Because the channel is received as a flow, each intent reaches only one collector.
     */
    @FlowPreview
    val viewStateForLike: Flow<ViewerPageEndViewState> = intentsSubjectForLike.receiveAsFlow()
        .debounce(300)
        .flatMapConcat { processUseCase(it) }
        .distinctUntilChanged()

    fun sendIntentForLike(intent: ViewerPageEndIntent) {
        // send can suspend when the buffer is full, so it runs in a coroutine that ends with the
        // ViewModel.
        viewModelScope.launch { intentsSubjectForLike.send(intent) }
    }

    override suspend fun processUseCase(intent: ViewerPageEndIntent): Flow<ViewerPageEndViewState> = when (intent) {
        is ViewerPageEndIntent.DataLoad -> useCase.dataLoad(intent.episodeId)
        is ViewerPageEndIntent.AdDataLoad -> useCase.advertisementAndGiadmooBannerDataLoad(intent.episodeId, intent.contentId)
        is ViewerPageEndIntent.PutMyReviews -> useCase.updateMyReviews(intent.contentId, intent.episodeId, intent.likeCount)
        is ViewerPageEndIntent.GetMyReviews -> useCase.getMyReviews(intent.episodeId)
    }

    /**
     * Every field passed here comes from next. The arguments are positional, so their order must
     * match the parameter order of ViewerPageEndViewState.
     */
    override fun scanData(prev: ViewerPageEndViewState, next: ViewerPageEndViewState): ViewerPageEndViewState = prev
        .copy(
            next.uiState,
            next.errorInfo,
            next.episodeInfo,
            next.advertisementAndGidamooBannerData,
            next.myReviewData,
            next.bestCommentData,
            next.nextEpData
        )
}
