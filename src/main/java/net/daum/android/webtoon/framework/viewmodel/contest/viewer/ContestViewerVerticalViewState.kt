/*
 * Holds the immutable state that the vertical contest viewer's reducer produces. The state pairs
 * one notification, which says what changed last, with nullable data fields that the reducer
 * copies forward or clears.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData

/**
 * Every field except uiNotification defaults to null, so a new state must name its notification.
 */
data class ContestViewerVerticalViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val episodeInfo: ContestViewerViewData.EpisodeInfo? = null,
    val recommendMessage: String? = null,
    val viewDatas: List<ContestViewerViewData>? = null
) : MviViewState {

    /**
     * Each value corresponds to one reducer branch, except UI_DATA_LOAD_FAILURE, which both load
     * failures and recommend failures use, and UI_INIT, which only idle sets.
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

    companion object {
        /**
         * Produces UI_INIT with every other field null.
         */
        fun idle(): ContestViewerVerticalViewState {
            return ContestViewerVerticalViewState(UiNotification.UI_INIT)
        }
    }

    /**
     * The reducer sets only errorMessage, so errorCode is always 0 and throwable always null in
     * states built there.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String? = null,
        val throwable: Throwable? = null
    )

}
