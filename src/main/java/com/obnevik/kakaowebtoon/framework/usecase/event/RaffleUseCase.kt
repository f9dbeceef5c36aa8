/*
 * Turns a raffle data request into view states. Loading comes first. If no user is logged in,
 * need-login follows. Otherwise data-changed follows with the repository result, and any exception
 * thrown along the way becomes load-failure.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.event.RaffleMeta
import com.obnevik.kakaowebtoon.framework.repository.event.RaffleRepository
import com.obnevik.kakaowebtoon.framework.usecase.BaseUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.event.RaffleViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class RaffleUseCase (private val repo : RaffleRepository) : BaseUseCase<RaffleMeta>() {

    /**
     * Nothing runs until the flow is collected, and each collection repeats the login check and
     * the repository call.
     */
    suspend fun loadRaffleData(
        forceLoad: Boolean,
        uId: String?,
        rewardId: String?
    ): Flow<RaffleViewState> = flow {

        // Verify Login
        if (!LoginManager.isLogin()) {
            // When user is not login
            emit(RaffleViewState(uiState = RaffleViewState.UiState.UI_NEED_LOGIN))
            // Stopping here means the repository is never called for a logged-out user.
            return@flow
        }

        // rewardId is passed before uId, the reverse of this method's own parameter order.
        val flow = repo.loadRaffleData(
            repo.getRepoKey(),
            forceLoad,
            rewardId,
            uId
        )
        emit(RaffleViewState(uiState = RaffleViewState.UiState.UI_DATA_CHANGED,
                data = flow))

    }
        .catch { e ->
            emit(RaffleViewState(uiState = RaffleViewState.UiState.UI_DATA_LOAD_FAILURE,
                errorInfo = RaffleViewState.ErrorInfo(
                    errorCode = e.errorCode,
                    errorType = e.errorType,
                    errorMessage = e.message ?: "error"
                ))
            )
        }
        .onStart {
            // Emitted before the body runs; because this sits after catch, a throw in this step is
            // not turned into a failure state.
            emit(RaffleViewState(uiState = RaffleViewState.UiState.UI_DATA_LOADING))
        }
}
