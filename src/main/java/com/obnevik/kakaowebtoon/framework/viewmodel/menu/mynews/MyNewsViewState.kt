package com.obnevik.kakaowebtoon.framework.viewmodel.menu.mynews

import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.mynews.MyNewsListViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Every field is nullable, and scanData treats a null data or meta as "unchanged".
 */
data class MyNewsViewState(
    val uiState : UiState? = null,
    val errorInfo : ErrorInfo? = null,
    val data : List<MyNewsListViewData>? = null,
    val meta: MyNewsListMeta? = null,
    val landingUrl : String? = null
) : ViewState {
    /**
     * The read-post and network-check values report their own calls, apart from the list loading
     * states.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_COMPLETE,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_EMPTY,
        UI_NEED_LOGIN,
        UI_MY_NEWS_READ_POST_COMPLETE,
        UI_MY_NEWS_READ_POST_LOADING,
        UI_MY_NEWS_READ_POST_FAILURE,
        UI_DATA_NO_CHANGED,
        UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN,
        UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN,
    }

    /**
     * errorMessage has no default, so every error must supply text. errorCode defaults to 0.
     */
    data class ErrorInfo(
        val errorCode : Int = 0,
        val errorMessage : String
    )
}
