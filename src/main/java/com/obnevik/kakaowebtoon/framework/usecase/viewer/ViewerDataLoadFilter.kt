/*
 * Accepts a viewer state unless its UI state is the mobile network warning or a pass failure; any
 * other UI state returns true.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

internal suspend fun isViewerStateShown(state: ViewerManagerViewState): Boolean {
    return state.uiState != ViewerManagerViewState.UiState.UI_WARNING_NOT_ALLOW_MOBILE_NETWORK
            && state.uiState != ViewerManagerViewState.UiState.UI_PASS_FAILURE
}
