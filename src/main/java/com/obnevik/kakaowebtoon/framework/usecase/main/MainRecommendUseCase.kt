/*
 * Turns repository calls for the main recommend screen into flows of MainRecommendViewState for a
 * view model to collect. Each loader follows the same pattern: onStart emits a loading or
 * clear-previous state first, the flow body emits the loaded data, and catch replaces an upstream
 * exception with a failure state. The failure state carries the exception's errorCode and its
 * message, or "error" when the message is null. Because the flows are cold, the repository is only
 * called when a flow is collected, not when the suspend function returns it.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendRepository
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

class MainRecommendUseCase(
    private val repo: MainRecommendRepository,
) : BaseUseCase<MainRecommendViewData>() {

    suspend fun loadPreData(): Flow<MainRecommendViewState> {
        return flow<MainRecommendViewState> {
            emit(
                MainRecommendViewState(
                    MainRecommendViewState.UiState.UI_DATA_CHANGED_PRE_LOAD,
                    preLoadData = repo.getPreLoadData()
                )
            )
        }.catch { e ->
            emit(
                MainRecommendViewState(
                    MainRecommendViewState.UiState.UI_DATA_LOAD_FAILURE_PRE_LOAD,
                    errorInfo = MainRecommendViewState.ErrorInfo(e.errorCode, e.message ?: "error")
                )
            )
        }.onStart {
            // onStart runs before the body, so a collector always sees the loading state before
            // either the data or the failure state.
            emit(MainRecommendViewState(MainRecommendViewState.UiState.UI_DATA_LOADING_PRE_LOAD))
        }
    }

    suspend fun loadMainRecommendList(
        forceLoad: Boolean,
        useMemCache: Boolean,
        reload: Boolean = false
    ): Flow<MainRecommendViewState> {
        return flow<MainRecommendViewState> {
            // With useMemCache false, the cache entry for the repository's key is cleared before
            // fetching, so the data should not come from memory even when forceLoad is false.
            if (!useMemCache) {
                repo.resetCacheData(repo.getRepoKey())
            }
            val data = repo.getMainRecommendData(forceLoad)
            var experimentKey: String? = null
            var variationKey: String? = null
            var idType: String? = null
            // Experiment keys come from the first recommend item that has one
            for (item in data) {
                // All three keys come from the same matching item. For example, if the data is a
                // non-recommend item, then a RecommendData with a null experimentKey, then a
                // RecommendData with keys "A", "v1" and "user", the result is "A", "v1" and
                // "user". If no item matches, all three stay null.
                if (item is MainRecommendViewData.RecommendData && !item.experimentKey.isNullOrEmpty()){
                    experimentKey = item.experimentKey
                    variationKey = item.variationKey
                    idType = item.idType
                    break
                }
            }
            // reload only changes which success and loading states are used. A failure is reported
            // as UI_DATA_LOAD_FAILURE whether or not reload is set.
            emit(
                MainRecommendViewState(
                    if (reload) MainRecommendViewState.UiState.UI_DATA_CHANGED_RE_LOAD else MainRecommendViewState.UiState.UI_DATA_CHANGED,
                    data = data,
                    experimentKey = experimentKey,
                    variationKey = variationKey,
                    idType = idType
                )
            )
        }.catch { e ->
            emit(
                MainRecommendViewState(
                    MainRecommendViewState.UiState.UI_DATA_LOAD_FAILURE,
                    errorInfo = MainRecommendViewState.ErrorInfo(e.errorCode, e.message ?: "error")
                )
            )
        }.onStart {
            emit(MainRecommendViewState(if (reload) MainRecommendViewState.UiState.UI_DATA_LOADING_RE_LOAD else MainRecommendViewState.UiState.UI_DATA_LOADING))
        }
    }

    suspend fun loadTickerData(isNew: Boolean): Flow<MainRecommendViewState> {
        return flow<MainRecommendViewState> {
            emit(
                MainRecommendViewState(
                    MainRecommendViewState.UiState.UI_TICKER_DATA_LOADED,
                    ticker = repo.getTickerData(isNew)
                )
            )
        }.catch { e ->
            emit(
                MainRecommendViewState(
                    MainRecommendViewState.UiState.UI_TICKER_DATA_FAILURE,
                    errorInfo = MainRecommendViewState.ErrorInfo(e.errorCode, e.message ?: "error")
                )
            )
        }.onStart {
            // Unlike the other loaders, this one has no loading state. It clears the previous
            // state first, so a collector does not act again on an old state.
            emit(MainRecommendViewState(MainRecommendViewState.UiState.UI_CLEAR_PREV_STATE))
        }
    }


    suspend fun checkGoHome(position: Int, clickData: MainRecommendViewData.RecommendData): Flow<MainRecommendViewState> {
        // The adult check runs when checkGoHome is called, before any collection. The resulting
        // flow just replays a state that is already decided.
        val state = if (clickData.adult) {
            // The when expression has to cover every IdentityResultType, so adding a new value
            // will not compile until it gets a branch here.
            when (LoginManager.verifyAdultContentGlobalPass()) {
                LoginManager.IdentityResultType.ADULT ->
                    MainRecommendViewState(
                        MainRecommendViewState.UiState.UI_DATA_HOME_START,
                        clickPosition = position,
                        clickData = clickData
                    )
                LoginManager.IdentityResultType.NO_ADULT ->
                    MainRecommendViewState(
                        MainRecommendViewState.UiState.UI_DATA_HOME_START_NO_ADULT,
                        clickPosition = position,
                        clickData = clickData
                    )
                LoginManager.IdentityResultType.NEED_VERIFICATION ->
                    MainRecommendViewState(
                        MainRecommendViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT,
                        clickPosition = position,
                        clickData = clickData
                    )
                LoginManager.IdentityResultType.NEED_LOGIN ->
                    MainRecommendViewState(
                        MainRecommendViewState.UiState.UI_DATA_HOME_START_NEED_LOGIN_ADULT,
                        clickPosition = position,
                        clickData = clickData
                    )
            }
        } else {
            MainRecommendViewState(
                MainRecommendViewState.UiState.UI_DATA_HOME_START,
                clickPosition = position,
                clickData = clickData
            )
        }
        // Collecting this flow emits exactly two states: UI_CLEAR_PREV_STATE, then the chosen
        // home-start state with the clicked position and data.
        return flowOf(state).onStart {
            emit(MainRecommendViewState(MainRecommendViewState.UiState.UI_CLEAR_PREV_STATE))
        }
    }
}
