/*
 * Adapts a collector of PassViewState so it accepts pass results: each PassResultData is wrapped
 * in a view state whose uiState is UI_PASS_SUCCESS when pass is true, else UI_PASS_FAILURE.
 */
package com.obnevik.kakaowebtoon.framework.pass

import kotlinx.coroutines.flow.FlowCollector

class CheckForViewerMapCollector(
    private val collector: FlowCollector<PassViewState>
) : FlowCollector<PassModel.PassResultData> {
    override suspend fun emit(value: PassModel.PassResultData) {
        collector.emit(
            if (value.pass) {
                PassViewState(uiState = PassViewState.UiState.UI_PASS_SUCCESS, passResult = value)

            } else {
                PassViewState(uiState = PassViewState.UiState.UI_PASS_FAILURE, passResult = value)
            }
        )
    }
}
