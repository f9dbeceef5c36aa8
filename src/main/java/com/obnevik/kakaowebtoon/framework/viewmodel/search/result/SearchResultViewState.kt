/*
 * Holds the search result screen state: a UI phase, an optional error, an optional result list,
 * and counters and identifiers that default to zero or false.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.search.result

import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 *
 * 搜索结果页面UI状态
 */
data class SearchResultViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<SearchResultViewData>? = null,
    val itemCount: Int = 0,
    val position: Int = 0,
    val isAdult: Boolean = false,
    val contentId: Long = 0
) : ViewState {

    /**
     * errorCode defaults to 0, while errorMessage must always be supplied.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    /**
     * The phase the screen renders; the uiState field holding it may also be null.
     */
    enum class UiState {
        /**
         * 数据加载中
         */
        UI_DATA_LOADING,

        /**
         * 数据存在
         */
        UI_DATA_CHANGED,

        /**
         * 数据为空
         */
        UI_DATA_EMPTY,

        /**
         * 数据加载失败
         */
        UI_DATA_LOAD_FAILURE,

        /**
         * 需要登录
         */
        UI_NEED_LOGIN
    }

}
