/*
 * Holds the immutable state that the leaguetoon home view renders. Each update is a copy of this
 * class in which uiNotification names what changed and the data fields carry the current content.
 */
package net.daum.android.webtoon.framework.viewmodel.home.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData

data class HomeLeaguetoonViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val homeInfo: HomeLeaguetoonViewData.HomeInfo? = null,
    val agency: HomeLeaguetoonViewData.HomeAgency? = null,
    val episodeList: List<HomeLeaguetoonViewData>? = null,
    val recentlyViewedEpisode: HomeLeaguetoonViewData.HomeEpisodeInfo? = null,
    val webtoonId: Long = -1L,
    val progress: Int = 0
) : MviViewState {

    /**
     * Each value corresponds to one branch of the view model's reducer, except UI_INIT, which only
     * the idle state uses.
     */
    enum class UiNotification {
        UI_INIT,
        UI_CLEAR_DATA_EPISODE_LIST,
        UI_DATA_LOADING,
        UI_DATA_UPDATED_HOME_INFO,
        UI_DATA_UPDATED_HOME_INFO_BY_SORT,
        UI_DATA_UPDATED_EPISODE_LIST,
        UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION,
        UI_DATA_UPDATED_SHOW_BOTTOM_BUTTON,
        UI_DATA_UPDATED_RECENTLY_VIEWED_EPISODE,
        UI_DATA_UPDATED_NO_VIEWED_EPISODE,
        UI_DATA_LOAD_FAILURE,
        UI_LIKE_EVENT_NEED_LOGIN,
        UI_LIKE_EVENT_REMOVED,
        UI_LIKE_EVENT_ADDED,
        UI_LIKE_EVENT_FAILURE,
        UI_AGENCY_CLICKED,
        UI_CLEAR_PREV_RESULT
    }

    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

    companion object {
        /**
         * Every other field falls back to its default of null, -1L or 0.
         */
        fun idle() = HomeLeaguetoonViewState(uiNotification = UiNotification.UI_INIT)
    }
}
