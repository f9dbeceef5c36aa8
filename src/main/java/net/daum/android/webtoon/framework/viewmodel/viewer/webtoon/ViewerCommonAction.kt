/*
 * Defines the closed set of viewer actions, each an MviAction value carrying the ids it needs.
 * Because the class is sealed, a when over ViewerCommonAction can be exhaustive.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviAction
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

sealed class ViewerCommonAction : MviAction {
    /**
     * As data classes, two actions with the same ids compare equal and share a hash code.
     */
    data class DataLoad(val episodeId: Long, val webtoonId: Long) : ViewerCommonAction()

    data class DataSync(val episodeId: Long, val webtoonId: Long) : ViewerCommonAction()

    data class DataLoadRunMode(val episodeId: Long, val webtoonId: Long) : ViewerCommonAction()

    data class RecommendSend(val episodeId: Long) : ViewerCommonAction()

    data class RecommendCancel(val episodeId: Long) : ViewerCommonAction()

    data class ScoreShow(val episodeId: Long) : ViewerCommonAction()

    data class CommentShow(val episodeId: Long) : ViewerCommonAction()

    /**
     * Carries the visible item range as two positions, together with both ids.
     */
    data class PositionSave(
        val episodeId: Long,
        val webtoonId: Long,
        val firstVisiblePosition: Int,
        val lastVisiblePosition: Int
    ) : ViewerCommonAction()

    /**
     * Keyed only by aliveId, unlike the other load actions, which take episode and webtoon ids.
     */
    data class DataLoadAlive(val aliveId: Long) : ViewerCommonAction()

    data class ClickEvent(val eventType: ViewerClickEventType) : ViewerCommonAction()
}
