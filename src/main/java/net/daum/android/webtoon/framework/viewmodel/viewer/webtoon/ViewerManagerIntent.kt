/*
 * Defines the closed set of intents a webtoon viewer can send as MviIntent values, covering
 * episode loading, run mode, tickets, sharing, comments and alive content. Being sealed, a handler
 * can match every case in an exhaustive when, and the data classes compare by value.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

sealed class ViewerManagerIntent : MviIntent {

    /**
     * With the defaults, DataLoad(id) sends a load with both forceUpdate and isRestoreRunMode
     * false.
     */
    data class DataLoad(
        val episodeId: Long,
        val forceUpdate: Boolean = false,
        val isRestoreRunMode: Boolean = false,
    ) : ViewerManagerIntent()

    /**
     * Gives the episode now shown, not the one to load.
     */
    data class DataLoadNextEpisode(
        val currentEpisodeId: Long,
        val forceUpdate: Boolean = false,
    ) : ViewerManagerIntent()

    data class DataLoadPrevEpisode(
        val currentEpisodeId: Long,
        val forceUpdate: Boolean = false,
    ) : ViewerManagerIntent()

    data class DataSyncForRunMode(
        val episodeId: Long,
        val webtoonId: Long,
        val firstVisiblePosition: Int,
    ) : ViewerManagerIntent()

    /**
     * A single shared instance with no payload, unlike DataSyncForRunMode.
     */
    object DataSyncForRunModeExit : ViewerManagerIntent()

    data class TicketUse(
        val episodeId: Long,
        val webtoonId: Long,
    ) : ViewerManagerIntent()

    data class ClickLogSend(
        val episodeId: Long,
    ) : ViewerManagerIntent()

    /**
     * Omitted visible positions default to 0, so both ends then read as the first item.
     */
    data class RunModeChange(
        val episodeId: Long,
        val webtoonId: Long,
        val isRunMode: Boolean,
        val firstVisiblePosition: Int = 0,
        val lastVisiblePosition: Int = 0,
    ) : ViewerManagerIntent()

    data class ShareEpisode(
        val episodeId: Long
    ) : ViewerManagerIntent()

    data class ViewerTypeChange(
        val episodeId: Long,
        val isScrollType: Boolean,
    ) : ViewerManagerIntent()

    data class CommentShow(
        val episodeId: Long,
        val aliveType: Boolean,
    ) : ViewerManagerIntent()

    data class ScrapViewShow(
        val episodeId: Long
    ) : ViewerManagerIntent()

    data class DataLoadAlive(
        val aliveId: Long
    ) : ViewerManagerIntent()

    data class ClickEvent(
        val eventType: ViewerClickEventType
    ) : ViewerManagerIntent()

    data class ShareAlive(
        val aliveId: Long
    ) : ViewerManagerIntent()
}
