/*
 * Sealed set of MVI intents that closely match the actions; each variant holds a Long episode id,
 * and forceUpdate, where present, defaults to false so callers may omit it.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class ViewerLeaguetoonManagerIntent : MviIntent {

    data class DataLoad(val episodeId: Long, val forceUpdate: Boolean = false) :
        ViewerLeaguetoonManagerIntent()

    /**
     * Holds the id of the episode currently shown, not the id of the next one.
     */
    data class DataLoadNextEpisode(
        val currentEpisodeId: Long,
        val forceUpdate: Boolean = false
    ) : ViewerLeaguetoonManagerIntent()

    /**
     * Unlike the other intents, this one has no action of the same name.
     */
    data class DataLoadPrevEpisode(
        val currentEpisodeId: Long,
        val forceUpdate: Boolean = false
    ) : ViewerLeaguetoonManagerIntent()

    data class ClickLogSend(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerIntent()

    data class ShareEpisode(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerIntent()

    data class CommentShow(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerIntent()

    data class ScrapViewShow(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerIntent()
}
