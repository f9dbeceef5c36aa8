/*
 * Defines the closed set of actions that webtoon viewer code can emit as MviAction values. Each
 * subclass carries only the identifiers and flags its request needs. Because the class is sealed,
 * a `when` over these actions can cover every case without an else branch.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviAction
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

sealed class ViewerManagerAction : MviAction {
    data class DataLoad(val episodeId: Long, val forceUpdate: Boolean, val isRestoreRunMode: Boolean) :
        ViewerManagerAction()

    /**
     * loadNext defaults to false, so callers that omit it get a request with loadNext off.
     */
    data class DataLoadNextEpisode(
        val episodeId: Long,
        val forceUpdate: Boolean,
        val loadNext: Boolean = false
    ) : ViewerManagerAction()

    data class DataSyncForRunMode(val episodeId: Long, val webtoonId: Long, val firstVisiblePosition: Int) :
        ViewerManagerAction()

    /**
     * Carries no data, so a single shared instance serves every emission.
     */
    object DataSyncForRunModeExit : ViewerManagerAction()

    data class TicketUse(val episodeId: Long, val webtoonId: Long) : ViewerManagerAction()

    data class ClickLogSend(val episodeId: Long) : ViewerManagerAction()
    /**
     * Both positions default to 0, so RunModeChange(1, 2, false) carries firstVisiblePosition 0
     * and lastVisiblePosition 0.
     */
    data class RunModeChange(
        val episodeId: Long,
        val webtoonId: Long,
        val isRunMode: Boolean,
        val firstVisiblePosition: Int = 0,
        val lastVisiblePosition: Int = 0
    ) :
        ViewerManagerAction()

    data class ShareEpisode(val episodeId: Long) : ViewerManagerAction()

    data class ViewerTypeChange(val episodeId: Long, val isScrollType: Boolean) : ViewerManagerAction()

    data class CommentShow(val episodeId: Long, val aliveType: Boolean) : ViewerManagerAction()

    data class ScrapViewShow(val episodeId: Long) : ViewerManagerAction()

    /**
     * Keyed by aliveId rather than episodeId, like ShareAlive below.
     */
    data class DataLoadAlive(val aliveId: Long) : ViewerManagerAction()
    data class ClickEvent(val eventType: ViewerClickEventType) : ViewerManagerAction()
    data class ShareAlive(val aliveId: Long) : ViewerManagerAction()
}
