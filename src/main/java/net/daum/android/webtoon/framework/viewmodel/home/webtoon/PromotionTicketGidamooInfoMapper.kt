/*
 * Writes the fetched waiting-free info into the shared HomeWebtoonRepository as a side effect. It
 * then emits a data-free Loaded marker, so the info is read back from the repository, not from the
 * result.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonRepository
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

/**
 * 서버로부터 받은 기다무정보를 HomeWebtoon Repository에 반영
 */
internal object PromotionTicketGidamooInfoMapper : Function<HomeWebtoonViewData.HomeGidamooInfo, PromotionTicketResult.PromotionTicketDataLoaded> {
    override fun apply(gidamooInfo: HomeWebtoonViewData.HomeGidamooInfo): PromotionTicketResult.PromotionTicketDataLoaded {
        // This runs before the marker is emitted, so the repository is already updated when the
        // view sees Loaded.
        HomeWebtoonRepository.getInstance().updateGidamooInfo(gidamooInfo)
        return PromotionTicketResult.PromotionTicketDataLoaded
    }
}
