/*
 * Immutable MVI view state for the end-of-page area of the webtoon viewer. A single notification
 * value names the event the state reports, and the nullable payload fields carry that event's
 * data. Every field except the notification defaults to null, so a state built for one event holds
 * only the data passed to it.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

data class ViewerPageEndViewState(
    val uiNotification: UiNotification,
    val errorInfo: ErrorInfo? = null,
    val episodeInfo: ViewerWebtoonViewData.EpisodeInfo? = null,
    val recommendMessage: String? = null,
    val episodeAdvertisement: ViewerWebtoonViewData.EpisodeAdvertisement? = null,
    val participation: ViewerWebtoonViewData.Participation? = null
    , val bestComments: List<ViewerWebtoonViewData.BestComment>?=null
) : MviViewState {
    /**
     * All three fields have defaults, so ErrorInfo() with no arguments gives code 0, no message
     * and no throwable.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String? = null,
        val throwable: Throwable? = null
    )
    /**
     * Tells the view which event produced this state; payload fields stay null unless the code
     * building the state sets them.
     */
    enum class UiNotification {
        UI_INIT,
        UI_DATA_UPDATED_EPISODE_INFO,
        UI_DATA_UPDATED_PARTICIPATION,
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
        UI_POSITION_SAVE;
    }

    companion object {
        /**
         * Starting state: UI_INIT with all six payload fields null.
         */
        fun idle(): ViewerPageEndViewState = ViewerPageEndViewState(UiNotification.UI_INIT)
    }
}
