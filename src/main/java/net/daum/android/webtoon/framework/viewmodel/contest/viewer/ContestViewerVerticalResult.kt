/*
 * Defines the closed set of MviResult outcomes for the vertical contest viewer: episode info and
 * data loads, best comments, recommending, the score popup, comments, the review popup and
 * position saving, with failure variants carrying an error message. Because the class is sealed, a
 * when over it can be exhaustive.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData

sealed class ContestViewerVerticalResult: MviResult {
    data class DataUpdatedEpisodeInfo(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerVerticalResult()
    data class DataUpdatedEpisodeData(val viewDatas: List<ContestViewerViewData>) : ContestViewerVerticalResult()
    /**
     * Has no payload, so one shared instance serves every emission and equality is identity.
     */
    object DataUpdatedByDataLoad : ContestViewerVerticalResult()
    data class DataLoadFailure(val errorMessage: String) : ContestViewerVerticalResult()

    data class BestCommentLoad(val viewDatas: List<ContestViewerViewData>) : ContestViewerVerticalResult()
    data class BestCommentLoadFailure(val errorMessage: String) : ContestViewerVerticalResult()
    /**
     * Also a payload-free singleton, distinct from BestCommentLoad, which carries the loaded view
     * data.
     */
    object BestCommentAlreadyLoaded : ContestViewerVerticalResult()

    data class RecommendFailure(val errorMessage: String) : ContestViewerVerticalResult()
    object NeedLogin : ContestViewerVerticalResult()

    data class ScorePopupShow(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerVerticalResult()
    data class ScorePopupFailure(val errorMessage: String) : ContestViewerVerticalResult()

    data class CommentShow(val episodeInfo: ContestViewerViewData.EpisodeInfo) : ContestViewerVerticalResult()
    data class CommentShowFailure(val errorMessage: String) : ContestViewerVerticalResult()

    object ReviewPopupShow: ContestViewerVerticalResult()

    data class RecommendResult(val message:String): ContestViewerVerticalResult()

    object ClearPrevResult: ContestViewerVerticalResult()

    object PositionSaveResult: ContestViewerVerticalResult()
}
