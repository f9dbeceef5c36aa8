/*
 * Turns viewer intents into flows of view state by calling the matching use case method.
 * Like-related intents take a separate debounced channel path. The load intents set isRunMode, and
 * PositionSave passes its current value on, so the last load decides how positions are saved.
 * scanData keeps earlier data fields wherever a new state leaves them null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon

import androidx.lifecycle.viewModelScope
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.viewer.ViewerWebtoonUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ViewerWebtoonViewModel : BaseFlowViewModel<ViewerWebtoonIntent, ViewerWebtoonViewState>() {
    private val useCase: ViewerWebtoonUseCase by KoinHelper.inject(ViewerWebtoonUseCase::class.java)

    /**
     * Buffered, so send only suspends once the buffer is full.
     */
    private val intentsSubjectForLike = Channel<ViewerWebtoonIntent>(Channel.BUFFERED)
    /**
     * Debounce keeps only an intent followed by 300 ms of quiet, so taps at 0, 100 and 200 ms
     * process just the last one. flatMapConcat runs each use case flow to the end before the next
     * starts, and equal consecutive states are dropped.
     */
    val viewStateForLike = intentsSubjectForLike.receiveAsFlow()
        .debounce(300)
        .flatMapConcat { intent ->
            processUseCase(intent)
        }
        .distinctUntilChanged()

    var isRunMode: Boolean = false
        private set

    /**
     * Launching keeps callers from suspending when the channel buffer is full.
     */
    fun sendIntentForLike(intent: ViewerWebtoonIntent) {
        viewModelScope.launch {
            intentsSubjectForLike.send(intent)
        }
    }

    //새 상태에 없는 값은 이전 상태 값으로 채운다.
    override fun scanData(
        previousState: ViewerWebtoonViewState,
        vs: ViewerWebtoonViewState
    ): ViewerWebtoonViewState = vs.copy(
        vs.uiState,
        vs.errorInfo,
        vs.episodeInfo ?: previousState.episodeInfo,
        vs.episodeViewDataList ?: previousState.episodeViewDataList,
        vs.episodeHistory ?: previousState.episodeHistory,
        vs.aliveDataList ?: previousState.aliveDataList,
        vs.isRunModeOff
    )

    /**
     * Each intent type maps to one use case call; PositionSave reads isRunMode as it stands when
     * that intent is processed.
     */
    override suspend fun processUseCase(intent: ViewerWebtoonIntent): Flow<ViewerWebtoonViewState> =
        when (intent) {
            is ViewerWebtoonIntent.DataLoad ->
                useCase.dataLoad(intent.episodeId, intent.adForceLoad, intent.isRunModeOff).map {
                    // Every emitted state from a plain load clears run mode.
                    isRunMode = false
                    it
                }
            is ViewerWebtoonIntent.DataLoadRunMode -> useCase.dataLoadRunMode(
                intent.contentId,
                intent.episodeId,
                intent.refreshData
            ).map {
                // Run mode turns on only when the emitted state carries an episode view list, and
                // it is re-evaluated on each emission.
                isRunMode = it.episodeViewDataList != null
                it
            }
            is ViewerWebtoonIntent.DataLoadAlive ->
                useCase.dataLoadAlive(intent.contentId, intent.episodeId)
            is ViewerWebtoonIntent.PositionSave -> useCase.positionSave(
                intent.contentId,
                intent.episodeId,
                isRunMode,
                intent.firstVisiblePosition,
                intent.lastVisiblePosition
            )
            is ViewerWebtoonIntent.PutMyReviews ->
                useCase.updateMyReviews(
                    intent.contentId,
                    intent.episodeId,
                    intent.likeCount
                )
            is ViewerWebtoonIntent.GetMyReviews ->
                useCase.getMyReviews(intent.episodeId)
            is ViewerWebtoonIntent.RefreshBestCommentData ->
                useCase.getBestComment(intent.episodeId)
        }
}
