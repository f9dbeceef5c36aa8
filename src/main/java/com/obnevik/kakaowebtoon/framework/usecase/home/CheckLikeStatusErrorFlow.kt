/*
 * Turns a failure while checking like status into one HomeWebtoonViewState marked
 * UI_CHECK_LIKE_STATUS_FAILURE, copying code, message and type from the exception into ErrorInfo.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState.UiState.UI_CHECK_LIKE_STATUS_FAILURE
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

class CheckLikeStatusErrorFlow {
    /**
     * Because invoke is a member extension on FlowCollector, it can only be called with an
     * instance of this class in scope and a collector as receiver.
     */
    suspend operator fun FlowCollector<HomeWebtoonViewState>.invoke(
        exception: Throwable
    ) {
        emit(
            HomeWebtoonViewState(
                uiState = UI_CHECK_LIKE_STATUS_FAILURE,
                errorInfo = ErrorInfo(
                    errorCode = exception.errorCode,
                    errorMessage = exception.message,
                    errorType = exception.errorType
                )
            )
        )
    }
}
