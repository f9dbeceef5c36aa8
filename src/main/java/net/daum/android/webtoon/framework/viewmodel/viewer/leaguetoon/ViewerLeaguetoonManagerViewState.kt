/*
 * Holds the immutable screen state for the leaguetoon viewer manager. It is made of an event tag
 * that tells the view what just happened, optional error details, and the optional episode data.
 * The view model builds each new state by copying this one.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData

/**
 * uiNotification has no default, so every construction must name it; errorInfo and episodeInfo
 * default to null.
 */
data class ViewerLeaguetoonManagerViewState(val uiNotification: UiNotification?,
                                            val errorInfo: ErrorInfo? = null,
                                            val episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo? = null) : MviViewState {

    companion object {
        fun idle(): ViewerLeaguetoonManagerViewState = ViewerLeaguetoonManagerViewState(uiNotification = UiNotification.UI_INIT)
    }

    /**
     * The reducer fills either errorMessage or throwable, never errorCode, so errorCode stays 0 on
     * every error it builds.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String? = null, val throwable: Throwable? = null)

    /**
     * Each result type in the reducer sets exactly one of these tags; UI_INIT appears only in the
     * idle state.
     */
    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_LOADED,

        UI_DATA_CHANGED,

        UI_DATA_LOAD_FAILURE,

        UI_DATA_LOAD_FAILURE_NO_MORE_NEXT,
        UI_DATA_LOAD_FAILURE_NO_MORE_PREV,

        UI_DATA_LOAD_WARNING,


        UI_SHARE_EPISODE,

        UI_COMMENT_SHOW,
        UI_COMMENT_SHOW_FAILURE,

        UI_CLEAR_PREV_STATE,

        UI_SCRAP_VIEW_SHOW,
        UI_SCRAP_VIEW_SHOW_FAILURE
    }
}
