/*
 * Maps the user's answer to the forced update prompt into view states emitted to the collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MainContentViewState>.confirmForceAppUpdate(isOk: Boolean) {
    if (isOk) {
        // send the user to the market before exiting
        emit(MainContentViewState(MainContentViewState.UiState.UI_SHOW_MARKET))
    }

    // Emitted for both answers, so a refusal still exits the app.
    emit(MainContentViewState(MainContentViewState.UiState.UI_APP_EXIT))
}
