/*
 * Emits a single UI_DATA_LOADING state while notification data loads.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_DATA_LOADING
import kotlinx.coroutines.flow.FlowCollector

/**
 * The emitted state has the same value that the red-dot and schedule-sorting loading helpers send.
 */
suspend fun FlowCollector<MainContentViewState>.emitNotificationDataLoading() = emit(
  MainContentViewState(
    UI_DATA_LOADING
  )
)
