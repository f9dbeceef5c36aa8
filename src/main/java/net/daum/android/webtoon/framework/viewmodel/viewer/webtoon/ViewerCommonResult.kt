/*
 * Defines the closed set of results that the webtoon viewer's common logic can report as MviResult
 * values, each carrying episode info, a list of view data, an error message, a click event type or
 * nothing at all. Because the hierarchy is sealed, a when expression over ViewerCommonResult can
 * cover every subtype without an else branch, so adding a subtype forces such expressions to
 * handle it.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType

sealed class ViewerCommonResult : MviResult {
    data class DataUpdatedEpisodeInfo(val episodeInfo: ViewerWebtoonViewData.EpisodeInfo) : ViewerCommonResult()
    data class DataUpdatedEpisodeData(val viewDatas: List<ViewerWebtoonViewData>) : ViewerCommonResult()
    /**
     * Declared as an object, so it carries no data and every use refers to one shared instance.
     */
    object DataUpdatedByDataLoad : ViewerCommonResult()
    /**
     * Failure results keep only a message string, not the underlying exception.
     */
    data class DataLoadFailure(val errorMessage: String) : ViewerCommonResult()

    data class BestCommentLoad(val viewDatas: List<ViewerWebtoonViewData>) : ViewerCommonResult()
    data class BestCommentLoadFailure(val errorMessage: String) : ViewerCommonResult()
    object BestCommentAlreadyLoaded : ViewerCommonResult()

    data class RecommendFailure(val errorMessage: String) : ViewerCommonResult()
    object NeedLogin : ViewerCommonResult()

    data class ScorePopupShow(val episodeInfo: ViewerWebtoonViewData.EpisodeInfo) : ViewerCommonResult()
    data class ScorePopupFailure(val errorMessage: String) : ViewerCommonResult()

    data class CommentShow(val episodeInfo: ViewerWebtoonViewData.EpisodeInfo) : ViewerCommonResult()
    data class CommentShowFailure(val errorMessage: String) : ViewerCommonResult()
    object ReviewPopupShow : ViewerCommonResult()
    data class RecommendResult(val message: String) : ViewerCommonResult()
    object ClearPrevResult : ViewerCommonResult()
    object PositionSaveResult : ViewerCommonResult()

    data class DataLoadedAliveData(val aliveDataList: List<ViewerWebtoonViewData>) : ViewerCommonResult()
    data class ClickEvent(val eventType: ViewerClickEventType) : ViewerCommonResult()
}
