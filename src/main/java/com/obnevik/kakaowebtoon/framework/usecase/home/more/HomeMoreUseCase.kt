/*
 * Turns repository calls for one content's "more" screen into flows of HomeMoreViewState. loadData
 * and deleteAllReadHistory each emit a loading state first, then their result states, and any
 * exception thrown in their flow body becomes a failure state carrying the error code, type and
 * message. The two share isDeletedHistory: a load resets it and a successful delete sets it. A
 * successful delete also clears the preview and episode repository caches for that content.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.more

import android.os.SystemClock

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeRepository
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.HomeMoreRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.HomeMoreViewData
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.HomeMoreViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.HomeMoreViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.HomeMoreViewState.UiState.*
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class HomeMoreUseCase(
    private val repo: HomeMoreRepository,
    private val homeFirstPreviewRepo: HomeFirstPreviewRepository,
    private val homeEpisodeRepo: HomeEpisodeRepository
) : BaseUseCase<HomeMoreViewData>() {
    /**
     * Set true only after a successful delete and reset to false by each loadData that reaches its
     * read-history check.
     */
    private var isDeletedHistory = false

    suspend fun loadData(forceLoad: Boolean, contentId: String): Flow<HomeMoreViewState> = flow {
        // 总体信息
        val contentInfo = repo.getHomeContentNoticeDot(repo.getRepoKey(), forceLoad, contentId)
        emit(HomeMoreViewState(UI_DATA_CHANGED, data = contentInfo))

        // A single episode entry with read set is enough to count as read history; this request
        // always passes false rather than forceLoad.
        val episodeInfo = homeEpisodeRepo
            .getEpisodeList(homeEpisodeRepo.getRepoKey(contentId), false, contentId)
            .firstOrNull { it is HomeEpisodeViewData.EpisodeInfo && it.read }
        isDeletedHistory = false
        emit(
            if (episodeInfo != null) {
                HomeMoreViewState(UI_HAD_A_READ_HISTORY)
            } else {
                HomeMoreViewState(UI_EMPTY_READ_HISTORY)
            }
        )
    }.catch {
        // A null exception message falls back to "error", so ErrorInfo always gets a non-null
        // message.
        emit(HomeMoreViewState(UI_DATA_LOAD_FAILURE, ErrorInfo(it.errorCode, it.errorType, it.message ?: "error")))
    }.onStart {
        emit(HomeMoreViewState(UI_DATA_LOADING))
    }

    suspend fun deleteAllReadHistory(contentId: String): Flow<HomeMoreViewState> = flow {
        val result = repo.deleteAllReadHistory(contentId)
        emit(
            if (!result) {
                HomeMoreViewState(UI_READ_HISTORY_DELETE_FAILURE)
            } else {
                // The flag and cache clearing happen only when the repository reports success; a
                // false result leaves both untouched.
                isDeletedHistory = true
                homeFirstPreviewRepo.clearCache(contentId)
                homeEpisodeRepo.clearCache(contentId)
                HomeMoreViewState(UI_READ_HISTORY_DELETED)
            }
        )
    }.catch {
        emit(HomeMoreViewState(UI_READ_HISTORY_DELETE_FAILURE, ErrorInfo(it.errorCode, it.errorType, it.message ?: "error")))
    }.onStart {
        emit(HomeMoreViewState(UI_DATA_LOADING))
    }

    /**
     * The login state is read once, when checkLogin is called, and the flow emits that one state
     * stamped with time since boot.
     */
    fun checkLogin(): Flow<HomeMoreViewState> = flowOf(
        if (LoginManager.isLogin()) {
            HomeMoreViewState(UI_ALREADY_LOGIN, timeStamp = SystemClock.elapsedRealtime())
        } else {
            HomeMoreViewState(UI_NEED_LOGIN, timeStamp = SystemClock.elapsedRealtime())
        }
    )
}
