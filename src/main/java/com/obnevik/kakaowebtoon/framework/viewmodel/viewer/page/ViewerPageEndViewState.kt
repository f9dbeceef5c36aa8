/*
 * Holds the viewer page-end screen state: a UiState tag plus optional episode, banner, review,
 * best-comment and next-episode data, each defaulting to null so a state can set only its own
 * parts.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class ViewerPageEndViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val episodeInfo: ViewerWebtoonViewData.Episode? = null,
    val advertisementAndGidamooBannerData: List<ViewerWebtoonViewData>? = null,
    val myReviewData: ViewerWebtoonViewData.EpisodeThumbUp? = null,
    val bestCommentData: ViewerWebtoonViewData.BestComment? = null,
    val nextEpData: ViewerWebtoonViewData.NextEpisode? = null
) : ViewState {
    /**
     * errorCode is 0 when only a message is given.
     */
    data class ErrorInfo(
        val errorCode : Int = 0,
        val errorMessage : String
    )

    /**
     * The first six values cover loading page sections; the last three cover a separate review
     * update.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_ADVERTISEMENT_AND_GIDAMOO_BANNER,
        UI_DATA_REVIEW,
        UI_DATA_BEST_COMMENT,
        UI_DATA_NEXT_EP,
        UI_DATA_LOAD_FAILURE,

        UI_REVIEW_LOADING,
        UI_REVIEW_UPDATED,
        UI_REVIEW_FAILURE,
    }
}
