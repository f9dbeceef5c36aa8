/*
 * Describes what the special-bridge screen shows: a UiState tag, an optional error, and nullable
 * contentId, content list and last-page data. The nullable payloads let the view model keep
 * earlier values when a new state leaves them null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge

import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeLastPageViewData
import com.obnevik.kakaowebtoon.framework.repository.main.bridge.MainSpecialBridgeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * 성과형/eca 브릿지형 컨텐츠 ViewState
 * @serializedName contentId: 타이틀
 * @serializedName data : 컨텐츠 데이터 리스트
 * @serializedName lastPage : 브리지형 공개범위 문구
 */
data class MainSpecialBridgeViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val contentId: String? = null,
    val data : List<MainSpecialBridgeViewData>? = null,
    val lastPage : MainSpecialBridgeLastPageViewData? = null
) : ViewState {

    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String
    )

    /**
     * Only three states exist: loading, data changed and load failure.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
    }
}
