/*
 * Turns a failure while checking for an available gift into one HomeWebtoonViewState marked
 * UI_AVAILABLE_GIFT_FAIL, with error details taken from the throwable.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_AVAILABLE_GIFT_FAIL
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

class CheckAvailableGiftErrorFlow {
    suspend operator fun FlowCollector<HomeWebtoonViewState>.invoke(
        throwable: Throwable
    ) {
        // Emits exactly one state with no other fields set. The throwable's message can be null
        // and goes into ErrorInfo unchanged.
        emit(
            HomeWebtoonViewState(
                uiState = UI_AVAILABLE_GIFT_FAIL,
                errorInfo = ErrorInfo(
                    errorCode = throwable.errorCode,
                    errorMessage = throwable.message,
                    errorType = throwable.errorType
                )
            )
        )
    }
}
