/*
 * Wraps ticket use-history repository calls in cold flows of view states. On collection, each flow
 * emits a loading state first, then either a data-changed state holding the repository result or a
 * load-failure state with an error code and message. The two methods differ in which repository
 * call they make and in where the repository key is read.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketUseHistoryViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class HomeTicketUseHistoryUseCase(
    private val repo: HomeTicketUseHistoryRepository
) : BaseUseCase<HomeTicketUseHistoryViewData>() {
    suspend fun loadMoreHomeTicketUseHistoryList(contentId: String?): Flow<HomeTicketUseHistoryViewState> {
        return with(repo) {
            // The key is read when the method is called, not when the flow is collected, so an
            // exception from getRepoKey reaches the caller directly instead of becoming a failure
            // state.
            val repoKey = getRepoKey()
            flow {
                emit(
                    HomeTicketUseHistoryViewState(
                        uiState = HomeTicketUseHistoryViewState.UiState.UI_DATA_CHANGED,
                        data = getMoreTicketUseHistoryList(repoKey, contentId)
                    )
                )
            }.catch {
                // catch handles only upstream errors, so a throw from getMoreTicketUseHistoryList
                // ends up here, and a null message falls back to "error".
                emit(
                    HomeTicketUseHistoryViewState(
                        uiState = HomeTicketUseHistoryViewState.UiState.UI_DATA_LOAD_FAILURE,
                        errorInfo = HomeTicketUseHistoryViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                    )
                )
            }.onStart {
                // onStart runs before the upstream block, so collectors see the loading state
                // before any data or failure state.
                emit(HomeTicketUseHistoryViewState(HomeTicketUseHistoryViewState.UiState.UI_DATA_LOADING))
            }
        }
    }

    suspend fun loadHomeTicketUseHistoryList(contentId: String?): Flow<HomeTicketUseHistoryViewState> {
        return flow {
            emit(
                HomeTicketUseHistoryViewState(
                    uiState = HomeTicketUseHistoryViewState.UiState.UI_DATA_CHANGED,
                    data = repo.run {
                        // Unlike the paging method, the key is read inside the flow, so a
                        // getRepoKey failure is turned into the failure state below.
                        val repoKey = getRepoKey()
                        getTicketUseHistoryList(repoKey, true, contentId)
                    }
                )
            )
        }.catch {
            emit(
                HomeTicketUseHistoryViewState(
                    uiState = HomeTicketUseHistoryViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = HomeTicketUseHistoryViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            emit(HomeTicketUseHistoryViewState(HomeTicketUseHistoryViewState.UiState.UI_DATA_LOADING))
        }
    }
}
