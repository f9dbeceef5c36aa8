/*
 * Turns a run-mode flag into one emitted view state. The flag chooses whether the repository
 * switches run mode off or on. The repository's result goes into the matching field of
 * ViewerManagerViewState.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ViewerManagerViewState>.emitRunModeChange(
    useCase: ViewerManagerUseCase,
    enableRunMode: Boolean,
    episodeId: Long,
    contentId: Long,
    firstVisiblePosition: Int
) {
    // A false flag takes the off path, the only one that passes firstVisiblePosition to the
    // repository; the on path uses only episodeId and contentId.
    if (enableRunMode.not()) {
        val prevEpisode = useCase.repo.runModeOff(episodeId, contentId, firstVisiblePosition)
        emit(
            ViewerManagerViewState(
                ViewerManagerViewState.UiState.UI_DATA_RUN_MODE_OFF,
                episodeInfo = prevEpisode
            )
        )
    } else {
        val episode = useCase.repo.runModeOn(episodeId, contentId)
        emit(
            ViewerManagerViewState(
                ViewerManagerViewState.UiState.UI_DATA_RUN_MODE_ON,
                runModeInfo = episode
            )
        )
    }
}
