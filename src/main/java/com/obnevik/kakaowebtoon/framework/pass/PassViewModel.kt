/*
 * Sends each pass intent to the use case resolved through KoinHelper and returns that use case's
 * flow of view states. The viewer check and the data load after a ticket is used each map to their
 * own use case call.
 */
package com.obnevik.kakaowebtoon.framework.pass

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class PassViewModel() : BaseFlowViewModel<PassIntent, PassViewState>() {

    private val useCase by KoinHelper.inject(PassUseCase::class.java)

    override suspend fun processUseCase(intent: PassIntent): Flow<PassViewState> {
        return when (intent) {
            is PassIntent.CheckForViewer -> useCase.checkForViewer(
                intent.action,
                intent.contentId,
                intent.episodeId
            )
            is PassIntent.DataLoadAfterUseTicket -> useCase.dataLoadAfterUseTicket(intent.passRequestData)
        }
    }

    /**
     * Each new state replaces the previous one outright, so no field from prev carries over into
     * the result.
     */
    override fun scanData(prev: PassViewState, next: PassViewState): PassViewState {
        return next
    }
}
