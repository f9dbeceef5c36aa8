/*
 * Holds one immutable snapshot of the home episode screen. A UiState tag names what changed, and
 * optional payloads carry the data for that change, such as the episode list, webtoon, alive and
 * episode info, download progress, sort order and pass data. ErrorInfo adds a numeric code and a
 * message when something fails.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.episode

import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Most fields default to null or 0, so a state built with only uiState carries no payload.
 * progress defaults to -1, sort to REGISTER and isShowToast to true. The data-class copy() keeps
 * every other field when one is changed.
 */
data class HomeEpisodeViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val contentId: Long = 0L,
    val episodeId: Long = 0L,
    val episodeList: List<HomeEpisodeViewData>? = null,
    val webtoonInfo: HomeWebtoonViewData.WebtoonInfo? = null,
    val aliveInfo: HomeEpisodeViewData.AliveInfo? = null,
    val episodeInfo: HomeEpisodeViewData.EpisodeInfo? = null,
    val progress: Int = -1,
    val resultSortType: HomeEpisodeViewModel.SortType? = HomeEpisodeViewModel.SortType.REGISTER,
    val passAction: PassAction? = null,
    val passResult: PassModel.PassResultData? = null,
    val isShowToast: Boolean = true, // default 값은 true
) : ViewState {
    /**
     * Prints only the tag, both ids and the pass fields, leaving out the episode list and info
     * objects so log lines stay short even with a long list.
     */
    override fun toString(): String {
        return "[$uiState] / $contentId / $episodeId / $passAction / $passResult"
    }

    enum class UiState {
        UI_DATA_LOADING,// 에피소드 리스트 로딩전
        UI_DATA_LOAD_FAILURE, // 에피소드 리스트 불러오기 실패
        UI_NEED_LOGIN,
        UI_DATA_CHANGED_EPISODE_LIST,
        UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION,
        UI_DATA_UPDATED_EPISODE_LIST_CLICK_SORT,
        UI_EPISODE_SHOW_TYPE_GRID,
        UI_EPISODE_SHOW_TYPE_LIST,
        UI_ALIVE_NO_ACTION,
        UI_ALIVE_SHOW,
        UI_DATA_CHANGED_EPISODE_DOWNLOAD_PROGRESS, // 에피소드 다운 progress
        UI_DATA_CHANGED_EPISODE_AWAITING_DOWNLOAD, // 에피소드 대기중
        UI_DATA_CHANGED_EPISODE_STOP_DOWNLOAD, // 에피소드 스톱
        UI_DATA_CHANGED_DOWNLOAD_STATE,
        UI_DATA_NOT_CHANGED,
        UI_DATA_DOWNLOAD_START,
        UI_SHOW_GUIDE_DEVICE_NOT_REGISTERED,
        UI_SHOW_GUIDE_DEVICE_CHANGE,
        UI_SHOW_REGISTER_DEVICE_FAILURE,
        UI_DATA_UNKNOWN_DEVICE,
        UI_DATA_CHANGED_DOWNLOAD_STATE_FAILURE,
        UI_DATA_DOWNLOAD_FAILURE,
        UI_DATA_NO_SPACE,
        UI_DATA_MOBILE_DATA,
        UI_REGISTER_SUCCESS,
        UI_REGISTER_FAIL,

        UI_DATA_CHECKING,
        UI_DATA_CHECK_FOR_VIEWER,
    }

    /**
     * errorCode defaults to 0, but errorMessage has no default, so every caller must pass a
     * message, possibly null.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String?,
    ) {
        /**
         * Codes 3000 and 3001 each pair with a message string, while 3002 has no matching string
         * constant.
         */
        companion object {
            const val CODE_ERR_NO_MATCHING_DEVICE_ID = 3000
            const val CODE_ERR_NO_MATCHING_DEVICE_ID_STR = "no matching device id with firstID or second id"
            const val CODE_ERR_NO_REGISTERED_DEVICE_ID = 3001
            const val CODE_ERR_NO_REGISTERED_DEVICE_ID_STR = "no registered device id"
            const val CODE_ERR_NO_START_STATE_CHANGED = 3002
        }
    }
}
