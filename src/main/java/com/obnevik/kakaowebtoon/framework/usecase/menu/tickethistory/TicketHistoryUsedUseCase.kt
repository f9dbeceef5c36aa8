/*
 * Turns the used-ticket history repository and the login state into a stream of view states for
 * the screen. Each method returns a cold Flow that, when collected, first emits a loading state
 * from onStart and then one result state. The two list loaders check login, read the repository
 * key, then fetch the first or the next page under that key. The home-start method chooses a
 * navigation state for a clicked item from the adult-verification result. Any exception thrown
 * upstream of catch becomes a failure state carrying the error code and message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryUsedViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryUsedViewState.UiState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class TicketHistoryUsedUseCase(
    private val repo: TicketHistoryUsedRepository
) : BaseUseCase<TicketHistoryUsedViewData>() {

    suspend fun loadTicketHistoryUsedList(forceLoad: Boolean): Flow<TicketHistoryUsedViewState> {
        return flow {
            // Checked before any repository call, so a logged-out user gets a single
            // login-required state and no fetch.
            if (!LoginManager.isLogin()) {
                emit(TicketHistoryUsedViewState(UiState.UI_NEED_LOGIN))
                return@flow
            }
            val repoKey = repo.getRepoKey()
            // forceLoad is passed through unchanged; the repository decides whether to reuse
            // stored data.
            val data = repo.getTicketHistoryUsedList(repoKey, forceLoad)
            val dataList = data.itemList

            emit(
                TicketHistoryUsedViewState(
                    if (dataList.filterIsInstance<TicketHistoryUsedContentViewData>().isEmpty()) UiState.UI_DATA_EMPTY_CONTENT else UiState.UI_DATA_CHANGED,
                    data = dataList
                )
            )
        }.catch {
            // Sits upstream of onStart, so collectors still see loading first and a failure
            // arrives as a state; a null message becomes "error".
            emit(
                TicketHistoryUsedViewState(
                    UiState.UI_DATA_LOAD_FAILURE,
                    TicketHistoryUsedViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            emit(TicketHistoryUsedViewState(UiState.UI_DATA_LOADING))
        }
    }

    suspend fun loadMoreTicketHistoryUsedList(): Flow<TicketHistoryUsedViewState> {
        return flow {
            if (!LoginManager.isLogin()) {
                emit(TicketHistoryUsedViewState(UiState.UI_NEED_LOGIN))
                return@flow
            }
            val repoKey = repo.getRepoKey()
            // Uses the same key as the first page, so the repository continues the list it already
            // holds; the result is always UI_DATA_CHANGED, even when no items are added.
            val data = repo.getMoreTicketHistoryUsedList(repoKey)
            emit(
                TicketHistoryUsedViewState(
                    UiState.UI_DATA_CHANGED,
                    data = data.itemList,
                    meta = data.meta as TicketHistoryUsedMeta?
                )
            )
        }.catch {
            emit(
                TicketHistoryUsedViewState(
                    UiState.UI_DATA_LOAD_FAILURE,
                    TicketHistoryUsedViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            emit(TicketHistoryUsedViewState(UiState.UI_DATA_LOADING))
        }
    }

    fun homeStart(data: TicketHistoryUsedContentViewData): Flow<TicketHistoryUsedViewState> {
        // Not suspending; every branch yields exactly one state, so collectors receive loading
        // followed by that state.
        return when (LoginManager.verifyAdultContentGlobalPass()) {
            LoginManager.IdentityResultType.ADULT -> {
                flowOf(
                    TicketHistoryUsedViewState(
                        UiState.UI_DATA_HOME_START,
                        clickedData = data
                    )
                )
            }
            // Adult items are blocked while other items start normally.
            LoginManager.IdentityResultType.NO_ADULT -> {
                flowOf(
                    TicketHistoryUsedViewState(
                        if (data.isAdultContent) UiState.UI_DATA_HOME_START_NO_ADULT else UiState.UI_DATA_HOME_START,
                        clickedData = data
                    )
                )
            }
            // Only adult items need verification first; other items open directly.
            LoginManager.IdentityResultType.NEED_VERIFICATION -> {
                flowOf(
                    TicketHistoryUsedViewState(
                        if (data.isAdultContent) UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT else UiState.UI_DATA_HOME_START,
                        clickedData = data
                    )
                )
            }
            LoginManager.IdentityResultType.NEED_LOGIN -> {
                // Carries no clicked item, so a screen reacting to this state has no item data to
                // reuse.
                flowOf(TicketHistoryUsedViewState(UiState.UI_NEED_LOGIN))
            }
        }.catch {
            emit(
                TicketHistoryUsedViewState(
                    UiState.UI_DATA_LOAD_FAILURE,
                    TicketHistoryUsedViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            emit(TicketHistoryUsedViewState(UiState.UI_DATA_LOADING))
        }
    }
}
