/*
 * Turns ticket charge history requests into flows of view states for a screen. Each method reads a
 * repository key before building its flow. Every collection emits a loading state first, then one
 * state from the repository call, and any exception thrown by that call becomes a failure state
 * carrying an error code and message. The paging method tells an empty page apart from loaded
 * data, while the first-load method does not.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryRepository
import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketChargeHistoryViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class HomeTicketChargeHistoryUseCase(private val repo: HomeTicketChargeHistoryRepository): BaseUseCase<HomeTicketChargeHistoryViewData>() {

    suspend fun loadMoreTicketChargeHistoryList(
        contentId: String
    ): Flow<HomeTicketChargeHistoryViewState> {
        // The key is read once, when the method is called, so every collection of the returned
        // flow reuses this same key.
        val repoKey = repo.getRepoKey()
        return flow {
            val data = repo.getMoreTicketHistoryAddList(repoKey, contentId)
            // A null or empty page becomes UI_DATA_EMPTY with no data attached; otherwise the list
            // is sent as UI_DATA_CHANGED.
            val uiState = if (data.isNullOrEmpty()) {
                HomeTicketChargeHistoryViewState(HomeTicketChargeHistoryViewState.UiState.UI_DATA_EMPTY)
            } else {
                HomeTicketChargeHistoryViewState(
                    HomeTicketChargeHistoryViewState.UiState.UI_DATA_CHANGED,
                    data = data
                )
            }
            emit(uiState)
        }.catch {
            // Exceptions from the repository call are turned into a failure state here, and a null
            // message falls back to "error".
            emit(
                HomeTicketChargeHistoryViewState(
                    HomeTicketChargeHistoryViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = HomeTicketChargeHistoryViewState.ErrorInfo(
                        it.errorCode,
                        it.message ?: "error"
                    )
                )
            )
        }.onStart {
            // onStart runs before the upstream block, so collectors see UI_DATA_LOADING before the
            // result or failure state.
            emit(HomeTicketChargeHistoryViewState(HomeTicketChargeHistoryViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * 티켓 충전 기록
     * */
    suspend fun loadHomeTicketChargeHistoryList(
        contentId: String
    ): Flow<HomeTicketChargeHistoryViewState> {
        val repoKey = repo.getRepoKey()
        return flow {
            val data = repo.getTicketHistoryAddList(repoKey, true, contentId)
            // Unlike the paging method, there is no empty check here, so an empty list still
            // arrives as UI_DATA_CHANGED.
            val uiState = HomeTicketChargeHistoryViewState(
                HomeTicketChargeHistoryViewState.UiState.UI_DATA_CHANGED,
                data = data
            )
            emit(uiState)
        }.catch {
            emit(
                HomeTicketChargeHistoryViewState(
                    HomeTicketChargeHistoryViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = HomeTicketChargeHistoryViewState.ErrorInfo(
                        it.errorCode,
                        it.message ?: "error"
                    )
                )
            )
        }.onStart {
            emit(HomeTicketChargeHistoryViewState(HomeTicketChargeHistoryViewState.UiState.UI_DATA_LOADING))
        }
    }

}
