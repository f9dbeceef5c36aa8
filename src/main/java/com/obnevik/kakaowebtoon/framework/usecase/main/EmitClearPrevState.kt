/*
 * Wraps UI_CLEAR_PREV_STATE in a MainContentViewState with no error info and emits it to the
 * collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_CLEAR_PREV_STATE
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends until the downstream collector has taken the value, as FlowCollector.emit does.
 */
suspend fun FlowCollector<MainContentViewState>.emitClearPrevState(e: Throwable) = emit(
  MainContentViewState(
    UI_CLEAR_PREV_STATE
  )
)
