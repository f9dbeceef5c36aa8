/*
 * Emits one failure view state when the viewer use case fails to load, with error info built from
 * the throwable.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * [ViewerManagerUseCase]의 데이터 Load 실패 시 실패 상태를 방출합니다.
 */
private class ViewerDataLoadFailureHandler(
    private val useCase: ViewerManagerUseCase
) {
    suspend fun emitFailure(
        collector: FlowCollector<ViewerManagerViewState>,
        e: Throwable
    ) = collector.emit(
        ViewerManagerViewState(
            uiState = ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = with(useCase) {
                // getErrorInfo needs the use case as its receiver, so it is called inside
                // with(useCase) and also gets the server-error string resource.
                e.getErrorInfo(KoinHelper.resContext.getString(R.string.error_server_toast))
            }
        )
    )
}
