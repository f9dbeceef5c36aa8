/*
 * Declares the callbacks that vertical-viewer rows call for taps and impressions. In the holders
 * shown, each row keeps the implementation behind a WeakReference. Only commentClick, spoilerClick
 * and goToTopClick are invoked here.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

interface ViewerVerticalClickHolder {
    fun commentClick()
    fun likeClick(count: Int)
    /**
     * Receives the id of the spoiler comment the user just revealed; the best-comment row calls it
     * once per reveal.
     */
    fun spoilerClick(commentId: Long)
    fun recommendInfoPopupImpression()
    fun recommendInfoPopupClick(isAiResult: Boolean)
    fun recommendInfoPopupConfirm()
    fun bannerImpression(cardGroupId: String?, bannerType: String?)
    fun bannerClick(cardGroupId: String?, bannerType: String?)
    fun onVideoClick()
    fun onVideoFullScreenClick(url: String?, videoType: EventViewData.VideoType)
    fun onNextEpisodeClick(episodeId: Long, nextEpisodeId: Long)
    fun pageNovelClick(linkUrl : String)
    fun onPageNovelViewImp()
    fun recommendClick(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content)
    fun onRecommendViewImp(data: ViewerWebtoonViewData.MostSimilarRecommendation.Content)
    fun goToTopClick()
}
