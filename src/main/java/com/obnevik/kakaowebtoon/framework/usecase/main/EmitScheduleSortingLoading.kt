/*
 * Emits a single UI_DATA_LOADING state while schedule sorting runs.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_DATA_LOADING
import kotlinx.coroutines.flow.FlowCollector

/**
 * It is identical to the notification and red-dot loading states, so it carries no error info and
 * no way to tell the load apart.
 */
suspend fun FlowCollector<MainContentViewState>.emitScheduleSortingLoading() =
  emit(
    MainContentViewState(
      UI_DATA_LOADING
    )
  )
