/*
 * Decides from a state's uiState whether a regular popup may be shown.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_NEED_FORCE_APP_UPDATE
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState.UiState.UI_SHOW_END_OF_SUPPORT_OS_OLD_VERSION_POPUP

/**
 * Returns false only for UI_NEED_FORCE_APP_UPDATE and UI_SHOW_END_OF_SUPPORT_OS_OLD_VERSION_POPUP;
 * any other state, for example UI_DATA_LOADING, gives true.
 */
fun MainContentViewState.shouldShowPopup(): Boolean =
  uiState != UI_NEED_FORCE_APP_UPDATE &&
    uiState != UI_SHOW_END_OF_SUPPORT_OS_OLD_VERSION_POPUP
