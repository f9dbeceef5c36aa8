/*
 * Turns episode-screen intents into state flows by sending each one to a use-case call, passing
 * the current sort order where the call takes one. Each emitted state is then merged into the
 * previous state. The sort order is kept in the SavedStateHandle. Until a value is stored there,
 * it is read again from the viewer-sort preference on every access. Loading an episode list writes
 * back any sort type the result reports, so later download and show-type calls use that order.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.episode

import androidx.lifecycle.SavedStateHandle

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.usecase.home.episode.HomeEpisodeUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HomeEpisodeViewModel(private val stateHandle: SavedStateHandle) : BaseFlowViewModel<HomeEpisodeIntent, HomeEpisodeViewState>() {
    /**
     * Key under which the chosen sort type is stored in the state handle.
     */
    private val stateKeySortType = "state.key.sort.type"
    private val useCase: HomeEpisodeUseCase by KoinHelper.inject(HomeEpisodeUseCase::class.java)
    var sortType: SortType
        get() {
            // Falls back to the stored viewer preference when nothing is saved in the state handle
            return stateHandle.get(stateKeySortType)
                ?: if (CommonPref.get().viewerSort) SortType.NEWEST else SortType.REGISTER
        }
        /**
         * Private, so only sortTypeToggle and results from LoadEpisodeListData change the stored
         * order.
         */
        private set(value) {
            stateHandle[stateKeySortType] = value
        }

    /**
     * The getter fallback and the toggle never produce DEFAULT; it can only come in through a
     * loaded result's resultSortType.
     */
    enum class SortType(val value: String) {
        DEFAULT(""), REGISTER("NO"), NEWEST("-NO")
    }

    /**
     * REGISTER becomes NEWEST, and any other value becomes REGISTER. For example, NEWEST gives
     * REGISTER, and a stored DEFAULT also gives REGISTER.
     */
    fun sortTypeToggle() {
        sortType = if (sortType == SortType.REGISTER) SortType.NEWEST else SortType.REGISTER
    }

    /**
     * The four nullable data fields keep their previous value when the next state carries null, so
     * an emission such as a progress update does not erase a loaded list. Every other field is
     * overwritten by the next state each time.
     */
    override fun scanData(prev: HomeEpisodeViewState, next: HomeEpisodeViewState): HomeEpisodeViewState {
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            contentId = next.contentId,
            episodeId = next.episodeId,
            episodeList = next.episodeList ?: prev.episodeList,
            webtoonInfo = next.webtoonInfo ?: prev.webtoonInfo,
            aliveInfo = next.aliveInfo ?: prev.aliveInfo,
            episodeInfo = next.episodeInfo ?: prev.episodeInfo,
            progress = next.progress,
            resultSortType = next.resultSortType,
            passAction = next.passAction,
            passResult = next.passResult,
            isShowToast = next.isShowToast
        )
    }

    override suspend fun processUseCase(action: HomeEpisodeIntent): Flow<HomeEpisodeViewState> {
        return when (action) {
            is HomeEpisodeIntent.LoadEpisodeListData -> {
                // The sort type is read once, when the call is made, and not re-read for later
                // emissions.
                useCase.loadEpisodeList(action.forceLoad, action.contentId, sortType).map {
                    // Each emitted state is passed through unchanged, after it has stored its
                    // non-null resultSortType.
                    run {
                        // Keep the sort type reported by the loaded result
                        it.resultSortType?.let { sortType ->
                            this.sortType = sortType
                        }
                        it
                    }
                }
            }
            is HomeEpisodeIntent.LoadEpisodeListDataForSort -> {
                // Unlike LoadEpisodeListData, this branch does not store the result's sort type.
                useCase.loadEpisodeListForSort(action.forceLoad, action.contentId, sortType, action.isClickSortButton)
            }
            is HomeEpisodeIntent.ChangeEpisodeShowType -> {
                useCase.changeEpisodeShowType(action.contentId, sortType, action.showType, action.isShowToast)
            }
            is HomeEpisodeIntent.AliveShow -> {
                useCase.aliveShow(action.aliveInfo)
            }
            is HomeEpisodeIntent.DownloadStart -> {
                useCase.startDownload(action.webtoonId, action.data, sortType)
            }
            is HomeEpisodeIntent.DownloadReady -> {
                useCase.readyDownload(action.webtoonId, action.data, sortType)
            }
            is HomeEpisodeIntent.DownloadStop -> {
                useCase.downloadStop(action.webtoonId, action.data, sortType)
            }
            is HomeEpisodeIntent.DownloadReset -> {
                useCase.downloadReset(action.webtoonId, action.data, sortType)
            }
            is HomeEpisodeIntent.DownloadFail -> {
                useCase.downloadFail(action.contentId, action.episodeInfo, sortType)
            }
            is HomeEpisodeIntent.DownloadProgress -> {
                // The only download intent that passes no sort type.
                useCase.downloadProgress(action.contentId, action.dataSourceKey, action.progress)
            }
            is HomeEpisodeIntent.DownloadComplete -> {
                useCase.downloadComplete(action.contentId, action.dataSourceKey, action.episodeId, sortType)
            }
            is HomeEpisodeIntent.RegisterDevice -> {
                useCase.registerDevice(action.deviceId, action.deviceName, action.os, action.data)
            }
            is HomeEpisodeIntent.DownloadClick -> {
                useCase.downloadClick(action.episodeInfo, sortType)
            }
        }
    }
}
