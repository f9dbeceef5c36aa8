/*
 * Lists, as one closed set of MviResult values, the outcomes a contest viewer can report: loading
 * start and end, loaded or changed episode data, failures that carry a message, run-mode changes,
 * and requests to share, show comments or show the scrap view.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData

/**
 * Because the class is sealed, a when over these results can be exhaustive without an else branch.
 */
sealed class ContestViewerManagerResult : MviResult {
    object DataLoading : ContestViewerManagerResult()
    object DataLoadingEnd : ContestViewerManagerResult()
    data class DataLoaded(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerManagerResult()
    data class DataChanged(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerManagerResult()
    data class DataLoadFailure(val errorMessage: String) : ContestViewerManagerResult()
    /**
     * Unlike the failure cases, a warning keeps the whole Throwable rather than a message string.
     */
    data class DataLoadWarning(val throwable: Throwable) : ContestViewerManagerResult()
    data class DataLoadFailNoMoreEpisode(val isLast: Boolean) : ContestViewerManagerResult()

    data class RunModeChanged(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerManagerResult()
    data class RunModeChangeFailure(val errorMessage: String) : ContestViewerManagerResult()

    data class ShareEpisode(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerManagerResult()

    data class CommentShow(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerManagerResult()
    data class CommentShowFailure(val errorMessage: String) : ContestViewerManagerResult()

    /**
     * As an object with no payload, every emission of this result is the same instance.
     */
    object ClearPrevResult : ContestViewerManagerResult()

    object ScrapViewShow : ContestViewerManagerResult()
    data class ScrapViewShowFailure(val errorMessage: String) : ContestViewerManagerResult()
}
