/*
 * Turns viewer intents into streams of view states by passing each intent to a use case, with
 * scanData and processUseCase overriding hooks of the flow view model base. A run-mode flag lives
 * in the saved state handle. Two of the use case flows update it as their states pass through.
 * Previous and next episode loads read it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager

import androidx.lifecycle.SavedStateHandle
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.viewer.ViewerManagerUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ViewerManagerViewModel(private val stateHandle: SavedStateHandle) : BaseFlowViewModel<ViewerManagerIntent, ViewerManagerViewState>() {

    /**
     * The use case is resolved lazily through Koin on first access, so the first intent or
     * onCleared creates it.
     */
    private val useCase by KoinHelper.inject(ViewerManagerUseCase::class.java)
    /**
     * Cleanup is forwarded to the use case after the base class finishes its own.
     */
    override fun onCleared() {
        super.onCleared()
        useCase.onCleared()
    }

    // Persisted in the SavedStateHandle so it survives process recreation
    var isRunMode: Boolean = false
        get() = stateHandle.get<Boolean>(Companion.stateKeyRunMode) ?: false
        /**
         * Private, so run mode only changes through setIsRunMode or the flows in processUseCase;
         * the getter reads the handle, not this field.
         */
        private set(value) {
            stateHandle.set(Companion.stateKeyRunMode, value)
            field = value
        }

    fun setIsRunMode(isRunMode: Boolean) {
        this.isRunMode = isRunMode
    }

    companion object {
        private const val stateKeyRunMode = "state.key.run.mode"
    }

    // Fields missing from the new state fall back to the previous state's values
    override fun scanData(prev: ViewerManagerViewState, next: ViewerManagerViewState): ViewerManagerViewState {
        // A null in next never clears a field. For example, if prev has errorInfo E and next has
        // null errorInfo, the result still holds E.
        return next.copy(
                passResult = next.passResult ?: prev.passResult,
                episodeInfo = next.episodeInfo ?: prev.episodeInfo,
                episodeHistory = next.episodeHistory ?: prev.episodeHistory,
                episodeLink = next.episodeLink ?: prev.episodeLink,
                errorInfo = next.errorInfo ?: prev.errorInfo
        )
    }

    /**
     * Each intent maps to exactly one use case call; the when has no else, so a new intent type
     * needs a branch here.
     */
    override suspend fun processUseCase(intent: ViewerManagerIntent): Flow<ViewerManagerViewState> {
        return when (intent) {
            is ViewerManagerIntent.DataLoad -> useCase.dataLoad(intent.episodeId, intent.forceUpdate)
            is ViewerManagerIntent.DataLoadAfterUseTicket -> useCase.dataLoadAfterUseTicket(intent.passRequestData)
            is ViewerManagerIntent.DataLoadViewerTypeChanged -> {
                useCase.dataLoadViewerTypeChanged(intent.episodeId, intent.currentViewerType).map {
                    // The flag is reset as a side effect while each state is collected, so it
                    // changes only once the flow is actually consumed.
                    if (it.uiState == ViewerManagerViewState.UiState.UI_DATA_CHANGED) isRunMode = false
                    it
                }
            }
            is ViewerManagerIntent.DataLoadPrevEpisode -> useCase.dataLoadPrevNextEpisode(intent.episodeId, intent.loadNext, isRunMode)
            is ViewerManagerIntent.DataLoadNextEpisode -> useCase.dataLoadPrevNextEpisode(intent.episodeId, intent.loadNext, isRunMode)
            is ViewerManagerIntent.DataLoadForReserved -> useCase.dataLoadForReserved(intent.episodeId, intent.passAction, intent.viewerTicketType, intent.readAgain)
            is ViewerManagerIntent.RunModeChange -> useCase.runModeChange(intent.episodeId, intent.contentId, intent.enableRunMode, intent.firstVisiblePosition).map {
                // Run mode ends up on exactly when the emitted state carries runModeInfo, whatever
                // enableRunMode requested.
                isRunMode = it.runModeInfo != null
                it
            }
            is ViewerManagerIntent.DataSyncForRunMode -> useCase.dataSyncForRunMode(intent.contentId, intent.firstVisiblePosition)
            is ViewerManagerIntent.DataLoadAliveFile -> useCase.dataLoadAlive(intent.contentId, intent.episodeId)
            is ViewerManagerIntent.ShareEpisode -> useCase.shareEpisode(intent.episodeId)
            is ViewerManagerIntent.ShareAlive -> useCase.shareAlive(intent.contentId, intent.episodeId)
            is ViewerManagerIntent.AliveDownloadStart -> useCase.aliveDownloadStart(intent.downloaderInfo)
            is ViewerManagerIntent.LoadAliveInfo -> useCase.loadAliveInfo(intent.contentId, intent.aliveId)
            is ViewerManagerIntent.AliveDownloadProgress ->  useCase.getAliveDownloadStatus(intent.contentId, intent.aliveDownloadStatus)
            is ViewerManagerIntent.AliveDownloadStop -> useCase.aliveDownloadStop(intent.contentId, intent.aliveId)
            is ViewerManagerIntent.UpdateAliveInfo -> useCase.updateAliveInfo(intent.contentId)
        }
    }
}
