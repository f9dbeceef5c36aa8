/*
 * Defines the actions a vertical contest viewer can emit as MviAction values; each is an immutable
 * data class keyed by episode id, and some also by webtoon id.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviAction

/**
 * Because the class is sealed, every subtype is declared here, so a when over these actions can be
 * exhaustive without an else branch.
 */
sealed class ContestViewerVerticalAction : MviAction {

    data class DataLoad(
            val episodeId: Long,
            val webtoonId: Long
    ) : ContestViewerVerticalAction()

    data class DataSync(
            val episodeId: Long,
            val webtoonId: Long
    ) : ContestViewerVerticalAction()

    data class DataLoadRunMode(val episodeId: Long,
                               val webtoonId: Long
    ) : ContestViewerVerticalAction()

    data class RecommendSend(
            val episodeId: Long): ContestViewerVerticalAction()

    data class RecommendCancel(
            val episodeId: Long): ContestViewerVerticalAction()

    data class ScoreShow(
            val episodeId: Long) : ContestViewerVerticalAction()

    data class CommentShow(
            val episodeId: Long) : ContestViewerVerticalAction()

    /**
     * Holds the first and last visible positions with both ids, so one value records a visible
     * range for an episode.
     */
    data class PositionSave(val episodeId: Long, val webtoonId: Long,
                            val firstVisiblePosition: Int, val lastVisiblePosition: Int) : ContestViewerVerticalAction()
}
