/*
 * Defines the closed set of results, each an MviResult, for the vertical leaguetoon viewer. Some
 * variants carry episode info or a list of view data, several carry only a message string, and the
 * rest are singletons with no payload. Because the class is sealed, a when over it can be
 * exhaustive, so adding a variant makes each such when handle it.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData

sealed class ViewerLeaguetoonVerticalResult : MviResult {

    /**
     * Data classes compare by payload, so two results with equal episodeInfo are equal.
     */
    data class DataUpdatedEpisodeInfo(
            val episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo
    ) : ViewerLeaguetoonVerticalResult()

    data class DataUpdatedEpisodeData(
            val viewDatas: List<ViewerLeaguetoonViewData>
    ) : ViewerLeaguetoonVerticalResult()

    object DataUpdatedByDataLoad : ViewerLeaguetoonVerticalResult()

    data class DataLoadFailure(
        val errorMessage: String
    ) : ViewerLeaguetoonVerticalResult()

    data class BestCommentLoad(
        val viewDatas: List<ViewerLeaguetoonViewData>
    ) : ViewerLeaguetoonVerticalResult()

    data class BestCommentLoadFailure(
        val errorMessage: String
    ) : ViewerLeaguetoonVerticalResult()

    object BestCommentAlreadyLoaded : ViewerLeaguetoonVerticalResult()

    /**
     * Like the other failure variants, this holds only the message text, not the cause.
     */
    data class RecommendFailure(
        val errorMessage: String
    )  : ViewerLeaguetoonVerticalResult()

    object NeedLogin : ViewerLeaguetoonVerticalResult()

    data class ScorePopupShow(
        val episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo
    ) : ViewerLeaguetoonVerticalResult()

    data class ScorePopupFailure(
        val errorMessage: String
    ) : ViewerLeaguetoonVerticalResult()

    data class CommentShow(
        val episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo
    ) : ViewerLeaguetoonVerticalResult()

    data class CommentShowFailure(
        val errorMessage: String
    ) : ViewerLeaguetoonVerticalResult()

    object ReviewPopupShow : ViewerLeaguetoonVerticalResult()

    data class RecommendResult(
        val message: String
    ) : ViewerLeaguetoonVerticalResult()

    object ClearPrevResult : ViewerLeaguetoonVerticalResult()

    /**
     * Holds no position value; it reports only that the save step ran.
     */
    object PositionSaveResult : ViewerLeaguetoonVerticalResult()

}
