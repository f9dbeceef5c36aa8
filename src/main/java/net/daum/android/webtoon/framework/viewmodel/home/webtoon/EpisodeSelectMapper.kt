/*
 * Maps the view data list from after an episode selection to a payment-mode result. It reaches the
 * repository through processor.actionMapper.transformer.ap to sort the episodes by HomeInfo's
 * reverse-order flag. The result is PaymentModeExit when selectCount is 0, PaymentModeEnter for
 * any other count, and PaymentModeNoOp when the list has no HomeInfo.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class EpisodeSelectMapper(val processor: EpisodeSelectRepositoryMapper) : Function<List<HomeWebtoonViewData>, HomeWebtoonResult> {
    override fun apply(afterViewDataList: List<HomeWebtoonViewData>): HomeWebtoonResult = processor.run {
        val homeInfo = afterViewDataList.filterIsInstance<HomeWebtoonViewData.HomeInfo>().firstOrNull()
        if (homeInfo != null) {
            val episodeList = actionMapper.transformer.ap.repository.getSortedEpisodeList(homeInfo.isReverseOrder, afterViewDataList)

            if (homeInfo.selectCount == 0) {
                HomeWebtoonResult.PaymentModeExit(homeInfo, episodeList)
            } else {
                HomeWebtoonResult.PaymentModeEnter(homeInfo, episodeList)
            }
        } else {
            HomeWebtoonResult.PaymentModeNoOp
        }
    }

}
