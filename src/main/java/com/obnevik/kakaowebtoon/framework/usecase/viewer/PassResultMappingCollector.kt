/*
 * Converts each upstream value into exactly one viewer state and forwards it to the wrapped
 * collector, keeping upstream order.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector

// maps each pass result to a pass success or failure state
internal class PassResultMappingCollector<T>(
    private val collector: FlowCollector<ViewerManagerViewState>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a PassModel.PassResultData makes this cast throw
        // ClassCastException, which ends the collection.
        val passResultData = value as PassModel.PassResultData
        val state = if (passResultData.pass) {
            ViewerManagerViewState(
                ViewerManagerViewState.UiState.UI_PASS_SUCCESS,
                passResultData
            )
        } else {
            ViewerManagerViewState(
                ViewerManagerViewState.UiState.UI_PASS_FAILURE,
                passResultData
            )
        }
        // Suspends until the downstream collector has handled the state before the next upstream
        // value is taken.
        collector.emit(state)
    }
}
