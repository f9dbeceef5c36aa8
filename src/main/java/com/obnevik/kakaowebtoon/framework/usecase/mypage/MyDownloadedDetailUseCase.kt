/*
 * Runs operations on one content's downloaded episode list and reports each as a cold Flow of
 * MyDownloadedDetailViewState. Every method first turns contentId into a repository key, then
 * returns a flow that emits a loading or checking state via onStart, followed by one result state.
 * Selection and the list itself are held in the repository under that key, so select, selectAll,
 * getSelectCount and deleteSelectedItems all act on the state that earlier calls left there.
 * Deletion also clears viewer cache entries and posts a refresh event.
 */
package com.obnevik.kakaowebtoon.framework.usecase.mypage

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded.MyDownloadedDetailViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * Holds no state of its own beyond the two repositories; the detail repository owns the list, and
 * the viewer repository is used only to drop cached viewer data for deleted episodes.
 */
class MyDownloadedDetailUseCase(
    private val repo: MyDownloadedDetailRepository,
    private val viewerRepo: ViewerWebtoonRepository,
) : BaseUseCase<MyDownloadedViewData>() {
    /**
     * A collector sees UI_DATA_LOADING first, then either UI_DATA_CHANGED with the list or
     * UI_DATA_LOAD_FAILURE with error code 400. forceLoad is handed straight to the repository.
     */
    suspend fun loadMyDownloadedDetailList(contentId: Long, forceLoad : Boolean): Flow<MyDownloadedDetailViewState> {
        // The key is resolved when this function is called, outside the flow, so an exception here
        // is thrown by the call itself and never becomes a failure state.
        val repoKey = repo.getRepoKey(contentId.toString())
        return flow {
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_DATA_CHANGED,
                    data = repo.getDownloadedEpisodeList(repoKey, contentId,forceLoad)
                )
            )
        }.catch { e ->
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MyDownloadedDetailViewState.ErrorInfo(
                        errorCode = 400,
                        errorMessage = e.message ?: "error"
                    )
                )
            )
        }.onStart {
            // onStart sits after catch, so this loading state is emitted before the flow body
            // runs, and the catch operator does not cover it.
            emit(MyDownloadedDetailViewState(uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Both turning edit mode on and turning it off pass false to changeAllSelectState, so every
     * item starts deselected whichever way the mode changes.
     */
    suspend fun editModeOnOff(contentId: Long, isEditMode: Boolean): Flow<MyDownloadedDetailViewState> {
        val repoKey = repo.getRepoKey(contentId.toString())
        return flow {
            emit(
                MyDownloadedDetailViewState(
                    uiState = if (isEditMode) MyDownloadedDetailViewState.UiState.UI_DATA_EDIT_MODE_ON
                            else MyDownloadedDetailViewState.UiState.UI_DATA_EDIT_MODE_OFF,
                    data = repo.changeAllSelectState(repoKey, contentId, false)
                )
            )
        }.catch { e ->
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MyDownloadedDetailViewState.ErrorInfo(
                        errorCode = 400,
                        errorMessage = e.message ?: "error"
                    )
                )
            )
        }.onStart {
            emit(MyDownloadedDetailViewState(uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Applies isSelectAll to every item and emits UI_DATA_SELECTED together with a selected count
     * recomputed from the returned list.
     */
    suspend fun selectAll(isSelectAll: Boolean, contentId: Long) : Flow<MyDownloadedDetailViewState> {
        val repoKey = repo.getRepoKey(contentId.toString())
        return flow {
            val data = repo.changeAllSelectState(repoKey, contentId, isSelectAll)
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_DATA_SELECTED,
                    data = data,
                    selectedCount    = data.count { (it is MyDownloadedEpisodeViewData && it.isSelected) || (it is MyDownloadedAliveViewData && it.isSelected) }
                )
            )
        }.onStart {
            emit(MyDownloadedDetailViewState(uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Toggles one item by episodeId in the repository's stored list, then recounts selections
     * exactly as selectAll does.
     */
    suspend fun select(contentId: Long,episodeId: Long) : Flow<MyDownloadedDetailViewState> {
        val repoKey = repo.getRepoKey(contentId.toString())
        return flow {
            val data = repo.toggleSelectState(repoKey, contentId, episodeId)
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_DATA_SELECTED,
                    data = data,
                    selectedCount = data.count { (it is MyDownloadedEpisodeViewData && it.isSelected) || (it is MyDownloadedAliveViewData && it.isSelected) }
                )
            )
        }.onStart {
            emit(MyDownloadedDetailViewState(uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Emits UI_SHOW_DELETE_POPUP with only the count the repository reports and no list data.
     */
    suspend fun getSelectCount(contentId: Long) : Flow<MyDownloadedDetailViewState> {
        val repoKey = repo.getRepoKey(contentId.toString())
        return flow {
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_SHOW_DELETE_POPUP,
                    selectedCount = repo.getSelectCount(repoKey, contentId)
                )
            )
        }.onStart {
            emit(MyDownloadedDetailViewState(uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOADING))
        }
    }

    suspend fun deleteSelectedItems(contentId: Long) : Flow<MyDownloadedDetailViewState> {
        val repoKey = repo.getRepoKey(contentId.toString())
        return flow {
            // The repository passes the deleted episode ids to this callback, and each id is
            // turned into a string key to clear that episode's cached viewer data.
            val data = repo.deleteSelectedItems(repoKey, contentId) { deletedEpisodeIds ->
                deletedEpisodeIds.forEach { episodeId ->
                    viewerRepo.clearCacheData(episodeId.toString())
                }
            }
            // 남은 항목이 없으면 콘텐츠 폴더 삭제
            if (data.isEmpty()) {
                // deleteContent receives the signed-in user's id along with contentId.
                val currentUserId = LoginManager.getUserId()
                EpisodeFileHelper.deleteContent(contentId, currentUserId)
            }
            // The refresh event is posted after every deletion, whether or not items remain, and
            // before the result state is emitted.
            EventBus.post(KWEvent.MyDownloadedRefresh())

            // An empty remaining list is reported as UI_DATA_DELETED_EMPTY_EPISODE, so the screen
            // can tell that the content has nothing left.
            emit(
                MyDownloadedDetailViewState(
                    uiState = if(data.isEmpty()) MyDownloadedDetailViewState.UiState.UI_DATA_DELETED_EMPTY_EPISODE
                            else MyDownloadedDetailViewState.UiState.UI_DATA_DELETED,
                    data = data
                )
            )
        }.onStart {
            emit(MyDownloadedDetailViewState(uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Looks up a single alive item to open in the viewer. It emits UI_DATA_CHECKING rather than
     * the loading state, and on failure it logs the error.
     */
    suspend fun checkForAlive(contentId: Long, aliveId: Long) : Flow<MyDownloadedDetailViewState> {
        val repoKey = repo.getRepoKey(contentId.toString())
        return flow {
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_DATA_GO_VIEWER_ALIVE,
                    clickedAliveData = repo.getAliveData(repoKey, contentId, aliveId)
                )
            )
        }.catch { e ->
            Logger.e(e)
            // This failure state carries no errorInfo, unlike the one in
            // loadMyDownloadedDetailList.
            emit(
                MyDownloadedDetailViewState(
                    uiState = MyDownloadedDetailViewState.UiState.UI_DATA_LOAD_FAILURE
                )
            )
        }.onStart {
            emit(MyDownloadedDetailViewState(uiState = MyDownloadedDetailViewState.UiState.UI_DATA_CHECKING))
        }
    }
}
