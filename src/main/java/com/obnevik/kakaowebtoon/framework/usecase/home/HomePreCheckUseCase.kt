/*
 * Decides whether a tapped home item may open, emitting a checking state and then exactly one
 * verdict. The item must be a HomeTransitionInfo. A language mismatch is checked first. For
 * adult-flagged content, the login manager's adult verification picks the outcome, and any other
 * content starts home. Any exception, including a failed cast, becomes a home-precheck failure
 * state carrying its code, type and message, with "error" when the message is null.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class HomePreCheckUseCase {

    /**
     * A null or non-HomeTransitionInfo clickedData throws before any verdict is emitted, so it
     * ends in UI_DATA_FAILURE_HOME_PRECHECK.
     */
    fun preCheck(action: HomePreCheckAction, clickedData: Item?): Flow<HomePreCheckViewState> = flow {
        // Parse Information
        val transitionInfo =
            (clickedData as? HomeTransitionInfo) ?: throw WebtoonException("data is not HomeTransitionInfo")

        // Assigned on exactly one branch right before its emit, so the null start value is never
        // emitted.
        var viewState: HomePreCheckViewState? = null

        // Verify Language
        if (!action.isSameLanguage(clickedData)) {
            viewState = HomePreCheckViewState(uiState = HomePreCheckViewState.UiState.UI_DATA_FAILURE_OTHER_LANGUAGE,
                errorInfo = HomePreCheckViewState.ErrorInfo(errorMessage = action.languageErrorMessage(clickedData)))

            emit(viewState)
            // Returning here stops the adult check and the success state from also running, so a
            // language mismatch wins even for adult content.
            return@flow
        }

        // Verify Adult
        if (transitionInfo.transitionInfoIsAdultContent) {
            val identityType = LoginManager.verifyAdultContentGlobalPass()
            // The when has no else, so these four branches cover every IdentityResultType; ADULT
            // gets the same start state as non-adult content.
            viewState = when (identityType) {
                LoginManager.IdentityResultType.ADULT -> HomePreCheckViewState(
                    uiState = HomePreCheckViewState.UiState.UI_DATA_HOME_START,
                    clickData = clickedData
                )

                LoginManager.IdentityResultType.NO_ADULT -> HomePreCheckViewState(
                    uiState = HomePreCheckViewState.UiState.UI_DATA_FAILURE_NO_ADULT,
                )

                // Carries the item and its content id as a Long; if that toLong throws, catch
                // emits the precheck failure instead.
                LoginManager.IdentityResultType.NEED_VERIFICATION -> HomePreCheckViewState(
                    uiState = HomePreCheckViewState.UiState.UI_DATA_FAILURE_NEED_VERIFY_ADULT,
                    clickData = clickedData,
                    clickContentId = transitionInfo.transitionInfoContentId.toLong()
                )

                LoginManager.IdentityResultType.NEED_LOGIN -> HomePreCheckViewState(
                    uiState = HomePreCheckViewState.UiState.UI_DATA_FAILURE_NEED_LOGIN,
                )
            }
            emit(viewState)
            return@flow
        }

        // Success -> Start Home
        viewState = HomePreCheckViewState(
            uiState = HomePreCheckViewState.UiState.UI_DATA_HOME_START,
            clickData = clickedData
        )
        emit(viewState)
    }
        .catch { e ->
            emit(
                HomePreCheckViewState(
                    uiState = HomePreCheckViewState.UiState.UI_DATA_FAILURE_HOME_PRECHECK,
                    errorInfo = HomePreCheckViewState.ErrorInfo(
                        errorCode = e.errorCode,
                        errorType = e.errorType,
                        errorMessage = e.message ?: "error"
                    )
                )
            )
        }
        .onStart {
            // Emitted before the body runs, so even a failed cast is preceded by the checking
            // state.
            emit(HomePreCheckViewState(uiState = HomePreCheckViewState.UiState.UI_DATA_CHECKING))
        }
}
