/*
 * Holds one immutable snapshot of the webtoon viewer screen. uiNotification names which change the
 * latest result made, and the nullable fields carry that change's payload. Every payload defaults
 * to null, so a new state names only what it sets.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

data class ViewerCommonViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val episodeInfo: ViewerWebtoonViewData.EpisodeInfo? = null,
        val recommendMessage: String? = null,
        val viewDatas: List<ViewerWebtoonViewData>? = null,
        val aliveDataList: List<ViewerWebtoonViewData>? = null,
        val clickEventType: ViewerClickEventType? = null
) : MviViewState {
    companion object {
        /**
         * Builds the initial state: UI_INIT with no error, episode or list data.
         */
        fun idle() : ViewerCommonViewState {
            return ViewerCommonViewState(uiNotification = ViewerCommonViewState.UiNotification.UI_INIT)
        }
    }

    /**
     * errorCode defaults to 0 and throwable to null, so a state built from just a message reports
     * code 0.
     */
    data class ErrorInfo (
        val errorCode: Int = 0,
        val errorMessage: String? = null,
        val throwable: Throwable? = null
    )

    /**
     * Every notification in the reducer maps to one of these constants; UI_INIT is used only by
     * idle().
     */
    enum class UiNotification {
        UI_INIT,
        UI_DATA_UPDATED_EPISODE_INFO,
        UI_DATA_UPDATED_EPISODE_DATA,
        UI_DATA_UPDATED_BY_LOAD,
        UI_DATA_UPDATED_ALIVE_DATA,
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
        UI_POSITION_SAVE,
        UI_CLICK_EVENT
    }
}
