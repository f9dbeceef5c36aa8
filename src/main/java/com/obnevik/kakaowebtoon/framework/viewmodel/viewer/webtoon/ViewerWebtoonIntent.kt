/*
 * Sealed set of ViewIntent values for the webtoon viewer, each a data class carrying the ids and
 * flags that its request needs.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Because the class is sealed, a when over it can cover all seven subclasses without an else
 * branch.
 */
sealed class ViewerWebtoonIntent : ViewIntent {
    data class DataLoad(val contentId: Long, val episodeId: Long, val adForceLoad: Boolean, val isRunModeOff: Boolean) : ViewerWebtoonIntent()
    data class RefreshBestCommentData(val episodeId: Long) : ViewerWebtoonIntent()
    data class DataLoadAlive(val contentId: Long, val episodeId: Long) : ViewerWebtoonIntent()
    data class DataLoadRunMode(val contentId: Long, val episodeId: Long, val refreshData: Boolean) : ViewerWebtoonIntent()
    /**
     * Carries both ends of the visible range exactly as given; nothing here checks their order.
     */
    data class PositionSave(val contentId: Long, val episodeId: Long, val firstVisiblePosition: Int, val lastVisiblePosition: Int) : ViewerWebtoonIntent()
    data class GetMyReviews(val episodeId: Long) : ViewerWebtoonIntent()
    data class PutMyReviews(val contentId: Long, val episodeId: Long, val likeCount: Int) : ViewerWebtoonIntent()
}
