/*
 * Defines the closed set of intents for the vertical contest viewer; since the class is sealed, a
 * `when` over them can be exhaustive, and each data class compares by its ids and flags.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class ContestViewerVerticalIntent : MviIntent {
    data class DataLoad(val episodeId: Long, val webtoonId: Long) : ContestViewerVerticalIntent()
    data class DataSync(val episodeId: Long, val webtoonId: Long) : ContestViewerVerticalIntent()
    data class DataLoadRunMode(val episodeId: Long, val webtoonId: Long) : ContestViewerVerticalIntent()
    data class RecommendSend(val episodeId: Long, val isRecommend: Boolean) : ContestViewerVerticalIntent()
    data class ScoreShow(val episodeId: Long) : ContestViewerVerticalIntent()
    data class CommentShow(val episodeId: Long) : ContestViewerVerticalIntent()
    /**
     * Carries the visible range as two positions, first then last, together with both ids.
     */
    data class PositionSave(val episodeId: Long, val webtoonId: Long, val firstVisiblePosition: Int, val lastVisiblePosition: Int) : ContestViewerVerticalIntent()
}
