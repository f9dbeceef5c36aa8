/*
 * Defines the closed set of requests a viewer manager can receive, each an immutable data class
 * carrying episode or content ids plus option flags. Because the base class is sealed and
 * implements ViewIntent, a consumer can branch over every case in an exhaustive when expression,
 * and adding a subclass stops such a when from compiling until the new case is handled.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager

import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class ViewerManagerIntent : ViewIntent {

    /**
     * forceUpdate defaults to false here, while the previous-episode and next-episode loads
     * default it to true.
     */
    data class DataLoad(
        val episodeId: Long,
        val forceUpdate: Boolean = false
    ) : ViewerManagerIntent()

    data class DataLoadForReserved(
        val episodeId: Long,
        val passAction: PassAction,
        val viewerTicketType: ViewerTicketType? = null,
        val readAgain: Boolean = false
    ) : ViewerManagerIntent()

    data class DataLoadAfterUseTicket(
        val passRequestData: PassModel.PassRequestData
    ) : ViewerManagerIntent()

    /**
     * Has the same fields as DataLoadNextEpisode; the two differ only in the default of loadNext,
     * which is false here and true there.
     */
    data class DataLoadPrevEpisode(
        val episodeId: Long,
        val loadNext: Boolean = false,
        val forceUpdate: Boolean = true,
        val readAgain: Boolean = false,
        val checkedAdult: Boolean = false
    ) : ViewerManagerIntent()

    data class DataLoadNextEpisode(
        val episodeId: Long,
        val loadNext: Boolean = true,
        val forceUpdate: Boolean = true,
        val readAgain: Boolean = false,
        val checkedAdult: Boolean = false
    ) : ViewerManagerIntent()

    data class DataLoadViewerTypeChanged(
        val episodeId: Long,
        val currentViewerType: ViewerType
    ) : ViewerManagerIntent()

    data class ShareEpisode(
        val episodeId: Long
    ) : ViewerManagerIntent()

    /**
     * Takes contentId as a Long, as the run-mode and alive-file intents do, while the download and
     * alive-info intents below take it as a String.
     */
    data class ShareAlive(
        val contentId: Long,
        val episodeId: Long
    ) : ViewerManagerIntent()

    data class DataSyncForRunMode(
        val contentId: Long,
        val firstVisiblePosition: Int
    ) : ViewerManagerIntent()

    data class DataLoadAliveFile(
        val contentId: Long,
        val episodeId: Long
    ) : ViewerManagerIntent()

    /**
     * Both visible positions default to 0, so a caller that sets only enableRunMode sends
     * positions of 0.
     */
    data class RunModeChange(
        val episodeId: Long,
        val contentId: Long,
        val enableRunMode: Boolean,
        val firstVisiblePosition: Int = 0,
        val lastVisiblePosition: Int = 0,
        val isViewerTypeChanged: Boolean = false
    ) : ViewerManagerIntent()

    data class AliveDownloadStart(
        val downloaderInfo: EpisodeDownloader.DownloaderInfo
    ) : ViewerManagerIntent()

    /**
     * aliveId defaults to 0 when only contentId is given.
     */
    data class AliveDownloadStop(
        val contentId: String,
        val aliveId: Long = 0
    ) : ViewerManagerIntent()

    data class AliveDownloadProgress(
        val contentId: String,
        val aliveDownloadStatus: AliveDownloadStatus
    ) : ViewerManagerIntent()

    data class LoadAliveInfo(
        val contentId: String,
        val aliveId: Long
    ) : ViewerManagerIntent()

    data class UpdateAliveInfo(
        val contentId: String
    ) : ViewerManagerIntent()
}
