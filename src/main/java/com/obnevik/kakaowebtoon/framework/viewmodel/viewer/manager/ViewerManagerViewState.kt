/*
 * Holds one immutable snapshot of the viewer manager's screen state as a ViewState. Every property
 * defaults to null or false, so a snapshot can be built by naming only the values it carries. The
 * data class's copy() can derive the next snapshot from the current one. UiState tags which event
 * the snapshot reports, and ErrorInfo carries failure details alongside it.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager

import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * All properties are read-only. ViewerManagerViewState() with no arguments gives uiState null,
 * every data field null and isTicketUsed false. Generated equals compares every property, so two
 * snapshots holding equal values are equal.
 */
data class ViewerManagerViewState(
    val uiState : UiState? = null,
    val passResult : PassModel.PassResultData? = null,
    val episodeInfo: ViewerWebtoonViewData.Episode? = null,
    val episodeHistory: ViewerWebtoonViewData.EpisodeHistory? = null,
    val episodeLink: ViewerWebtoonViewData.EpisodeLink? = null,
    val errorInfo : ErrorInfo? = null,
    val runModeInfo : ViewerWebtoonViewData.RunModeInfo? = null,
    val aliveInfo: ViewerWebtoonViewData.AliveInfo? = null,
    val downloadAliveInfo : HomeEpisodeViewData.AliveInfo? = null,
    val isTicketUsed : Boolean = false,
): ViewState {
    /**
     * Blank lines group the entries into loading, run mode, failure, sharing, pass and Alive
     * download values. ordinal follows declaration order, so inserting or moving an entry changes
     * ordinal() for every entry after it.
     */
    enum class UiState {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_LOADING_NEXT_DATA,
        UI_DATA_LOADING_EPISODE_CLICK,
        UI_DATA_LOADING_RUN_MODE,
        UI_DATA_LOADING_END,
        UI_DATA_LOADED_EPISODE_LINKS,
        UI_DATA_LOADED_ALIVE_DATA,
        UI_DATA_LOADED_AUTO_PASS_INFO,

        UI_DATA_CHANGED,
        UI_DATA_SYNC_FOR_RUN_MODE,
        UI_DATA_RUN_MODE_ON,
        UI_DATA_RUN_MODE_OFF,
        UI_DATA_RUN_MODE_CHANGE_FAILURE,

        UI_DATA_LOAD_FAILURE,
        UI_DATA_LOAD_FAILURE_NO_MORE_NEXT,
        UI_DATA_LOAD_FAILURE_NO_MORE_PREV,
        UI_DATA_LOAD_FAILURE_ALIVE,
        UI_SUCCESS_TICKET_PURCHASE,

        UI_DATA_LOAD_FAILURE_EPISODE_LINKS,
        UI_DATA_LOAD_FAILURE_MEDIA_DATAS,

        UI_SHARE_EPISODE,
        UI_SHARE_ALIVE,

        UI_CLEAR_PREV_STATE,
        UI_WARNING_NOT_ALLOW_MOBILE_NETWORK,
        UI_PASS_SUCCESS,
        UI_PASS_FAILURE,
        UI_NO_ACTION,

        //Alive 관련 상태 값 --------------------------------
        UI_LOAD_ALIVE_INFO,

        UI_ALIVE_DOWNLOAD_SHOW_POPUP,
        UI_ALIVE_NO_SPACE_SHOW_POPUP,
        UI_ALIVE_NETWORK_ERROR_SHOW_POPUP,
        UI_ALIVE_FILE_ERROR_SHOW_POPUP,
        UI_ALIVE_DOWNLOAD_FAIL_SHOW_POPUP,

        /**
         * These describe a download's lifecycle: start, progress, cancel, completion and file
         * processing.
         */
        UI_ALIVE_DOWNLOAD_START,
        UI_ALIVE_DOWNLOAD_PROGRESS,
        UI_ALIVE_DOWNLOAD_CANCELED,
        UI_ALIVE_DOWNLOAD_COMPLETED,
        UI_ALIVE_DOWNLOAD_FILE_PROCESSING,

        UI_ALIVE_NO_ACTION,
    }

    /**
     * errorCode falls back to 0 when omitted, while errorMessage and errorType have no defaults
     * and must always be passed.
     */
    data class ErrorInfo(
        val errorCode : Int = 0,
        val errorMessage : String,
        val errorType : String,
    )
}
