/*
 * Turns a failure in the popup request into a UI_POPUP_DATA_LOAD_FAILURE state for the collecting
 * flow.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.ErrorInfo
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_POPUP_DATA_LOAD_FAILURE
import com.obnevik.kakaowebtoon.util.exception.errorCode
import kotlinx.coroutines.flow.FlowCollector

/**
 * The error code comes from errorCode on the throwable, and a null message is replaced by "error",
 * so ErrorInfo always receives a non-null text.
 */
suspend fun FlowCollector<MainContentViewState>.emitPopupRequestFailure(e: Throwable) = emit(
  MainContentViewState(UI_POPUP_DATA_LOAD_FAILURE, ErrorInfo(e.errorCode, e.message ?: "error"))
)
