/*
 * Immutable snapshot of the news list screen: a nullable UiState tag plus an optional error, list
 * items and metadata. Every field except uiState defaults to null, so a state can be built from
 * the tag alone.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class GidamooNewsViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<GidamooNewsListViewData>? = null,
    val meta: GidamooNewsMeta? = null
) : ViewState {

    /**
     * errorCode falls back to 0 when only a message is given, and errorMessage has no default, so
     * it must always be supplied.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    /**
     * Tags for what a state reports: loading, paging, results, login needs, delete popups,
     * selection, deletion outcomes and network checks before login.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_MORE_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_EMPTY,
        UI_NEED_LOGIN,
        UI_DATA_NO_CHANGED,
        UI_SHOW_DELETE_POPUP,
        UI_SHOW_DELETE_POPUP_LOADING,
        UI_DATA_SELECTED,
        UI_DATA_DELETED,
        UI_DATA_DELETED_FAILURE,
        UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN,
        UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN
    }
}
