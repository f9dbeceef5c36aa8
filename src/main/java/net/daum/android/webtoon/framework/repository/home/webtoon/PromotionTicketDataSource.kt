/*
 * Contract for loading a webtoon's promotion ticket info as a Single.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import io.reactivex.Single

interface PromotionTicketDataSource {
    fun getPromotionTicket(webtoonId: Long): Single<HomeWebtoonViewData.HomeGidamooInfo>
}
