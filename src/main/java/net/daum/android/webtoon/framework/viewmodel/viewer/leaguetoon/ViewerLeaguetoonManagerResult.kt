/*
 * Defines the closed set of MviResult values for the leaguetoon viewer manager, covering loading,
 * sharing, comment and scrap outcomes. Because the class is sealed, a when over these cases can be
 * exhaustive without an else branch.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData

sealed class ViewerLeaguetoonManagerResult : MviResult {

    /**
     * Objects carry no data, so each of these cases is one shared instance that always compares
     * equal to itself.
     */
    object DataLoading : ViewerLeaguetoonManagerResult()
    object ClearPrevResult : ViewerLeaguetoonManagerResult()
    data class DataChanged(val episodeInfo : ViewerLeaguetoonViewData.EpisodeInfo): ViewerLeaguetoonManagerResult()
    data class DataLoaded(val episodeInfo : ViewerLeaguetoonViewData.EpisodeInfo): ViewerLeaguetoonManagerResult()
    /**
     * A failure keeps only a message string, while the warning below keeps the whole Throwable.
     */
    data class DataLoadFailure(val errorMessage : String): ViewerLeaguetoonManagerResult()
    data class DataLoadWarning(val throwable : Throwable): ViewerLeaguetoonManagerResult()
    data class DataLoadFailNoMoreEpisode(val isLast : Boolean): ViewerLeaguetoonManagerResult()

    data class ShareEpisode(val episodeInfo : ViewerLeaguetoonViewData.EpisodeInfo): ViewerLeaguetoonManagerResult()
    data class CommentShow(val episodeInfo : ViewerLeaguetoonViewData.EpisodeInfo): ViewerLeaguetoonManagerResult()
    data class CommentShowFailure(val errorMessage : String): ViewerLeaguetoonManagerResult()

    object ScrapViewShow : ViewerLeaguetoonManagerResult()
    data class ScrapViewShowFailure(val errorMessage : String): ViewerLeaguetoonManagerResult()
}
