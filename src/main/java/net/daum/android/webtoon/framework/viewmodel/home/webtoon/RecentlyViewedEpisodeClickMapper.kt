/*
 * Decides what a tap on a recently viewed episode leads to. The episode is looked up by id among
 * HomeEpisodeInfo items, then classified inside Single.fromCallable, so flags and login are read
 * at subscription. A missing episode yields PaymentModeNoOp.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class RecentlyViewedEpisodeClickMapper(val action: HomeWebtoonAction.PaymentModeRecentlyViewedEpisodeClick, val webtoonId: Long) : Function<List<HomeWebtoonViewData>, SingleSource<out HomeWebtoonResult>> {

    override fun apply(viewDataList: List<HomeWebtoonViewData>): SingleSource<out HomeWebtoonResult> {
        val clickedItem = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>().firstOrNull { it.episodeId == action.episodeId }
        // Unlicensed, already-viewed episodes need login and a ticket-reuse or repayment popup; others open directly
        return if (clickedItem != null) Single.fromCallable {
            // The not-selling check runs first, so an unlicensed episode whose product is off sale
            // gets PaymentModeNoSelling even if viewed; a null productInfo skips this branch.
            when {
                (clickedItem.productInfo?.let { (!it.selling && !clickedItem.isLicense) } ?: false) -> HomeWebtoonResult.PaymentModeNoSelling
                (!clickedItem.isLicense && clickedItem.episodeProgress >= 0) -> {
                    if (!WebtoonUserManager.instance.isLogin) {
                        HomeWebtoonResult.PaymentModeNeedLogin
                    } else {
                        val selectedList = ArrayList<HomeWebtoonViewData.HomeEpisodeInfo>()
                        selectedList.add(clickedItem)
                        // The ticket reuse popup needs isAvailableTicket, usableTicket and
                        // isGidamoo all true; if any is false, the single-item list goes to the
                        // repayment popup.
                        if (clickedItem.isAvailableTicket && clickedItem.usableTicket && clickedItem.isGidamoo) HomeWebtoonResult.PaymentModeShowTicketReusePopup(webtoonId, clickedItem.episodeId)
                        else HomeWebtoonResult.PaymentModeShowRepaymentPopup(selectedList)
                    }
                }
                else -> HomeWebtoonResult.RecentlyViewedEpisodeShow(webtoonId, clickedItem.episodeId)
            }
        }
        else Single.just(HomeWebtoonResult.PaymentModeNoOp)
    }
}
