/*
 * Immutable state for the vertical leaguetoon viewer: uiNotification names the latest change, and
 * the nullable fields hold the data it refers to. idle() starts with UI_INIT and every other field
 * null, and the view model derives each later state from it with copy.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData

data class ViewerLeaguetoonVerticalViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo? = null,
        val recommendMessage: String? = null,
        val viewDatas: List<ViewerLeaguetoonViewData>? = null
) : MviViewState {
    /**
     * One value for each kind of result. Only idle() sets UI_INIT, because the reducer in this
     * package never produces it.
     */
    enum class UiNotification {
        UI_INIT,
        UI_DATA_UPDATED_EPISODE_INFO,
        UI_DATA_UPDATED_EPISODE_DATA,
        UI_DATA_UPDATED_BY_LOAD,
        UI_DATA_LOAD_FAILURE,
        UI_BEST_COMMENT_LOADED,
        UI_BEST_COMMENT_LOAD_FAILURE,
        UI_BEST_COMMENT_ALREADY_LOADED,
        UI_NEED_LOGIN,
        UI_SCORE_POPUP_SHOW,
        UI_SCORE_POPUP_FAILURE,
        UI_COMMENT_SHOW,
        UI_COMMENT_SHOW_FAILURE,
        UI_REVIEW_POPUP_SHOW,
        UI_RECOMMEND_MESSAGE,
        UI_CLEAR_PREV_STATE,
        UI_POSITION_SAVE
    }

    /**
     * Error details for failure notifications. The view model's reducer fills only errorMessage,
     * so errorCode stays 0 and throwable stays null.
     */
    data class ErrorInfo (
            val errorCode: Int = 0,
            val errorMessage: String? = null,
            val throwable: Throwable? = null
    )

    companion object {
        fun idle(): ViewerLeaguetoonVerticalViewState {
            return ViewerLeaguetoonVerticalViewState(UiNotification.UI_INIT)
        }
    }
}
