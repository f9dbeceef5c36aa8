/*
 * Emits one ViewerManagerViewState that holds only UI_NO_ACTION into the collector, suspending
 * until the collector takes it.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ViewerManagerViewState>.emitAliveDownloadNoAction() {
    emit(ViewerManagerViewState(ViewerManagerViewState.UiState.UI_NO_ACTION))
}
