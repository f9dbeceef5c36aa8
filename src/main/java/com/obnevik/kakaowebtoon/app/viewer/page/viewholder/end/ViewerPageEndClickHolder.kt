/*
 * Callback contract the end-page views use to report taps, spoiler reveals and banner impressions
 * to their owner.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal interface ViewerPageEndClickHolder {
    fun onNextEpisodeClick(episodeId: Long, nextEpisodeId: Long)
    fun likeClick(count: Int)
    fun commentClick()
    /**
     * Called with the comment id when a covered spoiler is tapped, before the view uncovers it.
     */
    fun spoilerClick(commentId: Long)
    fun recommendClick(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content)
    fun bannerClick(
        cardGroupId: String?,
        bannerType: String?,
    )
    fun bannerImpression(
        cardGroupId: String?,
        bannerType: String?,
    )
}
