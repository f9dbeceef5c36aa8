/*
 * Sealed set of MVI actions for the leaguetoon viewer manager; every variant carries an episode
 * id, and because the class is sealed, a `when` over the actions can be checked for
 * exhaustiveness.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class ViewerLeaguetoonManagerAction : MviAction {

    data class DataLoad(
        val episodeId: Long,
        val forceUpdate: Boolean
    ) : ViewerLeaguetoonManagerAction()

    /**
     * Adds loadNext, which defaults to false so callers may omit it; data-class equality still
     * tells the true and false values apart.
     */
    data class DataLoadNextEpisode(
        val episodeId: Long,
        val forceUpdate: Boolean,
        val loadNext: Boolean = false
    ) : ViewerLeaguetoonManagerAction()

    data class ClickLogSend(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerAction()

    data class ShareEpisode(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerAction()

    data class CommentShow(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerAction()

    data class ScrapViewShow(
        val episodeId: Long
    ) : ViewerLeaguetoonManagerAction()
}
