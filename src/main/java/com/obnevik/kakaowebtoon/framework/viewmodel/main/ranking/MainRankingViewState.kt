/*
 * Holds the ranking screen's state: a load phase, an optional error, the ranking items and
 * per-item values, with defaults for unset fields.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.ranking

import com.obnevik.kakaowebtoon.framework.repository.main.ranking.MainRankingViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MainRankingViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<MainRankingViewData>? = null,
    val isAdult: Boolean = false,
    val position: Int = -1,
    val contentId: Long = 0,
) : ViewState {

    enum class UiState {
        /**
         * 데이터 로딩 중
         */
        UI_DATA_LOADING,

        /**
         * 데이터 정상 로드, 또는 새로운 데이터 검색
         */
        UI_DATA_CHANGED,

        /**
         * 데이터 로드 중 에러 발생
         */
        UI_DATA_LOAD_FAILURE
    }

    /**
     * errorCode defaults to 0, while errorMessage must always be given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
