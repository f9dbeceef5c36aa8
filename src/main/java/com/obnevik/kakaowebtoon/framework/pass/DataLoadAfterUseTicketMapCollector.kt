/*
 * Turns each pass result into a view state for the downstream collector: pass true gives
 * UI_PASS_SUCCESS, false gives UI_PASS_FAILURE, and the result itself is kept in passResult.
 */
package com.obnevik.kakaowebtoon.framework.pass

import kotlinx.coroutines.flow.FlowCollector

class DataLoadAfterUseTicketMapCollector(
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
