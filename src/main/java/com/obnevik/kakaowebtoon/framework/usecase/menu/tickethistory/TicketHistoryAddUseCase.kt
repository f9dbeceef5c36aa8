/*
 * Turns the repository's ticket-history-add list into a stream of view states for the screen, and
 * decides which state follows a tap on a list item. Each of the three flow-returning methods first
 * emits a loading state through onStart. It then emits either a result state or, when an exception
 * from upstream reaches catch, a load-failure state with the exception's error code and its
 * message (or "error" when the message is null). The two load methods check login before touching
 * the repository, and they fetch a repository key that they pass to each list request.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory.TicketHistoryAddViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class TicketHistoryAddUseCase  (
    private val repo: TicketHistoryAddRepository
): BaseUseCase<TicketHistoryAddViewData>() {
    /**
     * forceLoad is passed to the repository unchanged.
     */
    suspend fun loadTicketHistoryAddList(forceLoad: Boolean): Flow<TicketHistoryAddViewState> {
        return flow {
            // A logged-out user gets only loading and then need-login; the repository is not
            // called.
            if (!LoginManager.isLogin()) {
                emit(TicketHistoryAddViewState(TicketHistoryAddViewState.UiState.UI_NEED_LOGIN))
                return@flow
            }
            val key = repo.getRepoKey()
            val baseViewData = repo.getTicketHistoryAddList(key, forceLoad)
            emit(
                TicketHistoryAddViewState(
                    if (baseViewData.itemList.filterIsInstance<TicketHistoryAddContentViewData>().isEmpty()) {
                        TicketHistoryAddViewState.UiState.UI_DATA_EMPTY_CONTENT
                    } else {
                        TicketHistoryAddViewState.UiState.UI_DATA_CHANGED
                    },
                    data = baseViewData.itemList
                )
            )
        }.catch {
            emit(
                TicketHistoryAddViewState(
                    TicketHistoryAddViewState.UiState.UI_DATA_LOAD_FAILURE
                        , errorInfo = TicketHistoryAddViewState.ErrorInfo(it.errorCode, it.message ?: "error")))
        }.onStart {
            emit(TicketHistoryAddViewState(TicketHistoryAddViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Unlike the first load, this always reports data changed, even for an empty page, and it also
     * attaches the page meta.
     */
    suspend fun loadMoreTicketHistoryAddList(): Flow<TicketHistoryAddViewState> {
        return flow {
            if (!LoginManager.isLogin()) {
                emit(TicketHistoryAddViewState(TicketHistoryAddViewState.UiState.UI_NEED_LOGIN))
                return@flow
            }
            val key = repo.getRepoKey()
            val baseViewData = repo.getMoreTicketHistoryAddList(key)
            emit(
                TicketHistoryAddViewState(
                    TicketHistoryAddViewState.UiState.UI_DATA_CHANGED,
                    data = baseViewData.itemList
                    , meta = baseViewData.meta as TicketHistoryAddMeta
                )
            )
        }.catch {
            emit(
                TicketHistoryAddViewState(
                    TicketHistoryAddViewState.UiState.UI_DATA_LOAD_FAILURE
                    , errorInfo = TicketHistoryAddViewState.ErrorInfo(it.errorCode, it.message ?: "error")
                )
            )
        }.onStart {
            emit(
                TicketHistoryAddViewState(TicketHistoryAddViewState.UiState.UI_DATA_LOADING)
            )
        }
    }

    fun homeStart(data: TicketHistoryAddContentViewData): Flow<TicketHistoryAddViewState> {
        // This runs when homeStart is called, not when the flow is collected, so the verification
        // result is fixed at call time; an exception here reaches the caller instead of the catch
        // below.
        val identityResultType = LoginManager.verifyAdultContentGlobalPass()
        val viewState = when (identityResultType) {
            LoginManager.IdentityResultType.ADULT -> {
                TicketHistoryAddViewState(
                    uiState = TicketHistoryAddViewState.UiState.UI_DATA_HOME_START,
                    clickedData = data
                )
            }
            // A verified non-adult user can still open non-adult content; only adult content is
            // blocked.
            LoginManager.IdentityResultType.NO_ADULT -> {
                val nextState = if (data.isAdultContent) {
                    TicketHistoryAddViewState.UiState.UI_DATA_HOME_START_NO_ADULT
                } else {
                    TicketHistoryAddViewState.UiState.UI_DATA_HOME_START
                }
                TicketHistoryAddViewState(
                    uiState = nextState,
                    clickedData = data
                )
            }
            // An unverified user is asked to verify only for adult content; other items open
            // directly.
            LoginManager.IdentityResultType.NEED_VERIFICATION -> {
                val nextState = if (data.isAdultContent) {
                    TicketHistoryAddViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT
                } else {
                    TicketHistoryAddViewState.UiState.UI_DATA_HOME_START
                }
                TicketHistoryAddViewState(
                    uiState = nextState,
                    clickedData = data
                )
            }
            // The need-login state carries no clicked item, so the tapped data is lost on this
            // path.
            LoginManager.IdentityResultType.NEED_LOGIN -> {
                TicketHistoryAddViewState(
                    uiState = TicketHistoryAddViewState.UiState.UI_NEED_LOGIN,
                )
            }
        }
        // Collectors receive loading followed by the single prepared state.
        return flowOf(viewState)
            .catch{
                emit(
                    TicketHistoryAddViewState(
                        TicketHistoryAddViewState.UiState.UI_DATA_LOAD_FAILURE
                        , errorInfo = TicketHistoryAddViewState.ErrorInfo(it.errorCode, it.message ?: "error"))
                )
            }.onStart {
                emit(TicketHistoryAddViewState(TicketHistoryAddViewState.UiState.UI_DATA_LOADING))
            }
    }
}
