/*
 * Wraps the cash-used history repository calls in flows of screen states, gated on login. Each of
 * the three methods returns a cold flow that, once collected, first emits a loading state. It then
 * emits either a need-login state or a state carrying repository data. An exception thrown while
 * producing that state becomes a failure state instead. The repository key is fetched from the
 * repository on every call, so this class keeps no state beyond the repository.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu.cashhistory

import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory.CashHistoryUsedViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/*
 * Class: CashHistoryUsedUseCase
 *
 * Description:
 * 웹툰 캐시 사용 내역 정보를 불러오기 위한 UseCase 클래스입니다.
 */
class CashHistoryUsedUseCase(private val repo: CashHistoryUsedRepository) : BaseUseCase<CashHistoryUsedViewData>() {
    companion object {
        /**
         * Used only as the limit, paired with offset 0, in the DataLoadType.Offset passed to
         * repo.toggleDescriptionState.
         */
        const val DESCRIPTION_COUNT = 30
    }

    /*
     * 사용 이용권 첫번째 페이지를 조회하여 반환합니다.
     * 로그인이 필요한 상태, 데이터 로딩중인 상태, 데이터가 정상적으로 로드 된 상태, 에러가 발생한 상태를 반환합니다.
     */
    suspend fun loadHistoryUsedList(forceLoad: Boolean): Flow<CashHistoryUsedViewState> {
        // The body runs only when the flow is collected, so login is checked at collection time,
        // not when this method is called. An exception thrown in the body reaches the catch below.
        // That catch emits UI_DATA_LOAD_FAILURE with the exception's errorCode and its message, or
        // "error" when the message is null.
        return flow {
            if (!LoginManager.isLogin()) {
                emit(CashHistoryUsedViewState(CashHistoryUsedViewState.UiState.UI_NEED_LOGIN))
            } else {
                // forceLoad is passed through unchanged, and only the itemList of the returned
                // pack becomes the state's data.
                emit(CashHistoryUsedViewState(
                    uiState = CashHistoryUsedViewState.UiState.UI_DATA_CHANGED,
                    data = repo.getCashHistoryUsedPack(
                        repoKey = repo.getRepoKey(),
                        forceLoad = forceLoad
                    ).itemList
                ))
            }
        }.catch { e ->
            emit(
                CashHistoryUsedViewState(
                    uiState = CashHistoryUsedViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = CashHistoryUsedViewState.ErrorInfo(e.errorCode, e.message ?: "error")
                )
            )
        }.onStart {
            // onStart sits after catch, so this loading state comes before the body runs and lies
            // outside the catch. A collector sees loading, then one of need-login, data or
            // failure.
            emit(CashHistoryUsedViewState(uiState = CashHistoryUsedViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Follows the same state sequence as loadHistoryUsedList, but fetches through
     * getMoreCashHistoryUsedPack, which takes no forceLoad argument.
     */
    suspend fun loadMoreCashHistoryUsedList(): Flow<CashHistoryUsedViewState> {
        return flow {
            if (!LoginManager.isLogin()) {
                emit(CashHistoryUsedViewState(CashHistoryUsedViewState.UiState.UI_NEED_LOGIN))
            } else {
                emit(CashHistoryUsedViewState(
                    uiState = CashHistoryUsedViewState.UiState.UI_DATA_CHANGED,
                    data = repo.getMoreCashHistoryUsedPack(
                        repoKey = repo.getRepoKey()
                    ).itemList
                ))
            }
        }.catch { e ->
            emit(
                CashHistoryUsedViewState(
                    uiState = CashHistoryUsedViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = CashHistoryUsedViewState.ErrorInfo(e.errorCode, e.message ?: "error")
                )
            )
        }.onStart {
            emit(CashHistoryUsedViewState(uiState = CashHistoryUsedViewState.UiState.UI_DATA_LOADING))
        }
    }

    /**
     * Unlike the two loaders, this reports UI_DATA_TOGGLE_DESCRIPTION and uses the repository's
     * return value directly as data rather than an itemList.
     */
    suspend fun toggleDescriptionState(): Flow<CashHistoryUsedViewState> {
        return flow {
            if (!LoginManager.isLogin()) {
                emit(CashHistoryUsedViewState(CashHistoryUsedViewState.UiState.UI_NEED_LOGIN))
            } else {
                emit(CashHistoryUsedViewState(
                    uiState = CashHistoryUsedViewState.UiState.UI_DATA_TOGGLE_DESCRIPTION,
                    data = repo.toggleDescriptionState(
                        repoKey = repo.getRepoKey(),
                        typeOffset = DataLoadType.Offset(offset = 0, limit = DESCRIPTION_COUNT)
                    )
                ))
            }
        }.catch { e ->
            emit(
                CashHistoryUsedViewState(
                    uiState = CashHistoryUsedViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = CashHistoryUsedViewState.ErrorInfo(e.errorCode, e.message ?: "error")
                )
            )
        }.onStart {
            // Emitted on every collection, so collecting the same flow again shows loading before
            // the login check runs.
            emit(CashHistoryUsedViewState(uiState = CashHistoryUsedViewState.UiState.UI_DATA_LOADING))
        }
    }
}
