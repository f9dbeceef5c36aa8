/*
 * Turns a failure in the red-dot data load into a single failure state for the collecting flow.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_DATA_LOAD_FAILURE
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.FlowCollector

/**
 * The state is the general UI_DATA_LOAD_FAILURE rather than a red-dot value; its error code comes
 * from errorCode, and a null message becomes "error".
 */
suspend fun FlowCollector<MainContentViewState>.emitRedDotDataFailure(e: Throwable) = emit(
  MainContentViewState(
    UI_DATA_LOAD_FAILURE,
    ErrorInfo(e.errorCode, e.message ?: "error")
  )
)
