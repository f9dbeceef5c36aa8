/*
 * Defines the set of action values for the contest viewer manager, each a data class implementing
 * MviAction. Every action carries the episode id it targets, and some add flags or scroll
 * positions.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviAction

/**
 * Being sealed, every subtype is declared here, so a when over this type can cover all seven
 * without an else branch.
 */
sealed class ContestViewerManagerAction : MviAction {
    data class DataLoad(val episodeId: Long,
                        val forceUpdate: Boolean,
                        val isRestoreRunMode: Boolean): ContestViewerManagerAction()

    /**
     * loadNext defaults to false when a caller omits it.
     */
    data class DataLoadNextEpisode(val episodeId: Long,
                                   val forceUpdate: Boolean,
                                   val loadNext: Boolean = false): ContestViewerManagerAction()

    data class ClickLogSend(val episodeId: Long): ContestViewerManagerAction()

    /**
     * Both visible positions default to 0 when a caller omits them.
     */
    data class RunModeChange(val episodeId: Long,
                             val webtoonId: Long,
                             val isRunMode: Boolean,
                             val firstVisiblePosition: Int = 0,
                             val lastVisiblePosition: Int = 0): ContestViewerManagerAction()

    data class ShareEpisode(val episodeId: Long): ContestViewerManagerAction()

    data class CommentShow(val episodeId: Long): ContestViewerManagerAction()

    data class ScrapViewShow(val episodeId: Long): ContestViewerManagerAction()
}
