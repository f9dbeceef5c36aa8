/*
 * Lists the intents the common viewer can send, each carrying the episode id and, where needed,
 * the webtoon id or other values the matching handling uses.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

sealed class ViewerCommonIntent : MviIntent {
    data class DataLoad(val episodeId: Long, val webtoonId: Long): ViewerCommonIntent()
    data class DataSync(val episodeId: Long, val webtoonId: Long): ViewerCommonIntent()
    data class DataLoadRunMode(val episodeId: Long, val webtoonId: Long): ViewerCommonIntent()
    data class RecommendSend(val episodeId: Long, val isRecommend: Boolean): ViewerCommonIntent()
    data class ScoreShow(val episodeId: Long): ViewerCommonIntent()
    data class CommentShow(val episodeId: Long): ViewerCommonIntent()
    /**
     * Carries the first and last visible item positions along with the episode and webtoon ids.
     */
    data class PositionSave(val episodeId: Long, val webtoonId: Long, val firstVisiblePosition: Int, val lastVisiblePosition: Int): ViewerCommonIntent()

    /**
     * Keyed by aliveId alone, with no episode or webtoon id.
     */
    data class DataLoadAlive(val aliveId: Long): ViewerCommonIntent()
    data class ClickEvent(val eventType: ViewerClickEventType): ViewerCommonIntent()
}
