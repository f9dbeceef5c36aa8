/*
 * Summarizes an episode list for the select-all prompt. Only HomeEpisodeInfo items that are not
 * licensed and have product info are counted, and they are split into preview and regular
 * episodes, each with a count and a price.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

object SelectedAllRequestEpisodeMapper : Function<List<HomeWebtoonViewData>, HomeWebtoonResult.PaymentModeSelectAllRequest> {
    override fun apply(episodeInfoList: List<HomeWebtoonViewData>): HomeWebtoonResult.PaymentModeSelectAllRequest {
        val productInfoList = episodeInfoList
                .filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>()
                .filterNot { it.isLicense }
                .mapNotNull { it.productInfo }
        // All four values stay 0 when no item qualifies. For example, two preview products priced
        // 3 and then 5 give previewEpisodeCnt 2 and previewEpisodePrice 5, not 8.
        var previewEpisodeCnt = 0
        var previewEpisodePrice = 0
        var episodeCnt = 0
        var episodePrice = 0
        // Counts episodes per type; the price kept is the last one seen for that type
        for (productInfo in productInfoList) {
            if (productInfo.isPreviewType) {
                previewEpisodeCnt++
                previewEpisodePrice = productInfo.price
            } else {
                episodeCnt++
                episodePrice = productInfo.price
            }
        }
        return HomeWebtoonResult.PaymentModeSelectAllRequest(previewEpisodeCnt, previewEpisodePrice, episodeCnt, episodePrice)
    }
}
