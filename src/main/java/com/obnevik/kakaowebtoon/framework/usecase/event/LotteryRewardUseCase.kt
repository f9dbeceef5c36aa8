/*
 * Turns lottery reward repository calls into flows of view states. Each flow emits a loading state
 * first, then either a result state or a failure state built from the caught exception's code and
 * message. getForm loads form data, and postForm submits the form fields. Each collection runs the
 * repository call again.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRewardMeta
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryRewardRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.event.LotteryRewardViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class LotteryRewardUseCase constructor(private val repo: LotteryRewardRepository) : BaseUseCase<LotteryRewardMeta>() {

    suspend fun getForm(forceLoad: Boolean, luckyDrawId: String?, rewardId: String?, presentId: String?): Flow<LotteryRewardViewState> {
        return flow {
            // The repository key is fetched on every collection and passed along with the optional
            // ids, and the loaded form becomes the state's data.
            emit(LotteryRewardViewState(LotteryRewardViewState.UiState.UI_DATA_CHANGED, data = repo.getForm(repo.getRepoKey(), forceLoad, luckyDrawId, rewardId, presentId)))
        }.catch { e ->
            emit(
                LotteryRewardViewState(
                    LotteryRewardViewState.UiState.UI_DATA_LOAD_FAILURE, errorInfo = LotteryRewardViewState.ErrorInfo(
                        e.errorCode, e.errorType, e.message ?: "error"
                    )
                )
            )
        }.onStart {
            // Because onStart comes after catch in the chain, the loading state always precedes
            // both success and failure states.
            emit(LotteryRewardViewState(LotteryRewardViewState.UiState.UI_DATA_LOADING))
        }
    }

    suspend fun postForm(
        key: List<String>, name: List<String>, value: List<String>, presentId: String, id: String, rewardId: String
    ): Flow<LotteryRewardViewState> {
        return flow {
            repo.postForm(key, name, value, presentId, id, rewardId)
            // Success is emitted only if postForm returns without throwing. On failure, ErrorInfo
            // gets no errorType, unlike in getForm.
            emit(LotteryRewardViewState(LotteryRewardViewState.UiState.UI_POST_SUCCEED))
        }.catch { e ->
            emit(
                LotteryRewardViewState(
                    LotteryRewardViewState.UiState.UI_POST_FAILURE, errorInfo = LotteryRewardViewState.ErrorInfo(
                        e.errorCode, errorMessage = e.message ?: "error"
                    )
                )
            )
        }.onStart {
            emit(LotteryRewardViewState(LotteryRewardViewState.UiState.UI_DATA_LOADING))
        }
    }
}
