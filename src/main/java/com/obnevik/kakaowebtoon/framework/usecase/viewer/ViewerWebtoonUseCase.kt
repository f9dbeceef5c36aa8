/*
 * Turns repository calls for one webtoon episode viewer into cold flows of ViewerWebtoonViewState
 * for a view model to collect. Most loaders derive a cache key from the episode id and emit a
 * loading state first. They then emit one or more data states and turn upstream exceptions into a
 * failure state. The main load fetches episode info, the media list and history concurrently,
 * emits them together, then emits the full viewer data as a second update. Review and comment
 * actions call the repository first and then re-read all viewer data under the same key, so the
 * emitted list comes from that later read.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon.ViewerWebtoonViewState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class ViewerWebtoonUseCase(private val repo: ViewerWebtoonRepository, private val myRecentRepo: MyRecentRepository) : BaseUseCase<ViewerWebtoonViewData>() {
    suspend fun dataLoad(episodeId: Long, adForceLoad: Boolean = false, isRunModeOff: Boolean = false): Flow<ViewerWebtoonViewState> {
        // The key is computed when dataLoad is called, but no fetch runs until the returned flow
        // is collected.
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            // coroutineScope makes the three async fetches children of the collecting coroutine,
            // so one exception cancels the others and reaches catch before any data state is
            // emitted.
            coroutineScope {
                val episodeInfoDeferred = async {
                    repo.getEpisode(repoKey, episodeId = episodeId)
                }
                val episodeMediaDataListDeferred = async {
                    repo.getViewerDatasExceptEndDatas(repoKey, episodeId)
                }
                val episodeHistoryDeferred = async {
                    repo.getEpisodeHistory(repoKey, false, episodeId)
                }

                val episode = episodeInfoDeferred.await()
                val episodeMediaDataList = episodeMediaDataListDeferred.await()
                val history = episodeHistoryDeferred.await()

                // This first update has a null error field and carries episode, media list and
                // history, so the viewer can show data before the full list is requested.
                emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_UPDATED_EPISODE_DATA, null, episode,
                    episodeMediaDataList, history, null, isRunModeOff))

                // Runs only after the first emit has returned; adForceLoad is passed only to this
                // call.
                val viewerDatas = repo.getAllViewerDatas(repoKey, episodeId, adForceLoad)
                emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_UPDATED_EPISODE_EXTRA_DATA, null, null, viewerDatas, null, null, isRunModeOff))
            }
        }.catch { e ->
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = ViewerWebtoonViewState.ErrorInfo(errorCode = 400, errorMessage = e.message?:"error")))
        }.onStart { emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOADING)) }
    }

    /**
     * Unlike the other loaders, no loading state is emitted, and the last field is always false
     * here.
     */
    fun dataLoadRunMode(contentId: Long, episodeId: Long, refreshData: Boolean) = flow {
        emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_UPDATED_RUN_MODE_EPISODE_DATA,
            null, null,
            repo.getRunModeMediaDataList(contentId, episodeId, refreshData), null, null, false)
        )
    }.catch { e ->
        emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = ViewerWebtoonViewState.ErrorInfo(errorCode = 400, errorMessage = e.message?:"error")))
    }

    suspend fun dataLoadAlive(contentId: Long, episodeId: Long): Flow<ViewerWebtoonViewState> {
        // The ":alive" suffix stores alive file data under a different key from the episode data
        // of the same episode.
        val repoKey = repo.getRepoKey(episodeId.toString()) + ":alive"
        return flow {
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOADED_ALIVE_DATA,
                null, null,
                null, null, repo.getAliveFileData(repoKey, false,  contentId, episodeId))
            )
        }.catch { e ->
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOAD_FAILURE_ALIVE))
        }.onStart { emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOADING)) }
    }

    suspend fun positionSave(contentId: Long,
                             episodeId: Long,
                             isRunMode: Boolean,
                             firstVisiblePosition: Int,
                             lastVisiblePosition: Int): Flow<ViewerWebtoonViewState> {
        // The save happens when positionSave is called, before any flow is returned, so an
        // exception here goes to the caller rather than becoming a failure state. The lambda
        // clears the recent-list repository's cache under its own key.
        repo.savePosition(contentId, episodeId, firstVisiblePosition, lastVisiblePosition, isRunMode) {
            myRecentRepo.clearCacheData(myRecentRepo.getRepoKey())
        }
        // Reached only if savePosition returned, and it emits one fixed state with no data.
        return flowOf(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_POSITION_SAVE))
    }

    fun getMyReviews(episodeId: Long): Flow<ViewerWebtoonViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            // Its return value is unused; the emitted list comes from getAllViewerDatas with
            // forced loading off.
            repo.getReview(repoKey, episodeId, true)
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_REVIEW_UPDATED,  null, null,
                repo.getAllViewerDatas(repoKey, episodeId, false), null, null))
        }.catch { e ->
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOAD_FAILURE))
        }.onStart { emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOADING)) }
    }

    fun getBestComment(episodeId: Long): Flow<ViewerWebtoonViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            // Same pattern as getMyReviews: the returned comments are ignored, and only the
            // re-read list is emitted.
            repo.getBestComments(true, repoKey, episodeId)
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_BEST_COMMENT_UPDATED,  null, null,
                repo.getAllViewerDatas(repoKey, episodeId, false), null, null))
        }.catch { e ->
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOAD_FAILURE))
        }.onStart { emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOADING)) }
    }

    suspend fun updateMyReviews(contentId: Long, episodeId: Long, likeCount: Int): Flow<ViewerWebtoonViewState> {
        val repoKey = repo.getRepoKey(episodeId.toString())
        return flow {
            repo.updateMyReview(repoKey, episodeId, contentId, likeCount)
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_REVIEW_UPDATED,  null, null,
                repo.getAllViewerDatas(repoKey, episodeId, false), null, null))
        }.catch { e ->
            emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_REVIEW_FAILURE,  null, null,
                repo.getAllViewerDatas(repoKey, episodeId, false), null, null))
        }.onStart { emit(ViewerWebtoonViewState(ViewerWebtoonViewState.UiState.UI_DATA_LOADING)) }
    }
}
