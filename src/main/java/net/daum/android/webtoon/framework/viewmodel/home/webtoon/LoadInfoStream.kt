/*
 * Emits the results for the home screen in a fixed order, then completes. It starts from the view
 * data that LoadDataListMapper picked out: first the checked home info, then the notice, then at
 * most one progress result, then an optional promotion.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import net.daum.android.webtoon.framework.constant.WebtoonType
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class LoadInfoStream(
    val mapper: LoadDataListMapper,
    private val homeInfo: HomeWebtoonViewData.HomeInfo,
    private val notice: HomeWebtoonViewData.HomeNotice?,
    private val gidamooInfo: HomeWebtoonViewData.HomeGidamooInfo?,
    private val ticketInfo: HomeWebtoonViewData.TicketInfo?,
    private val ticketPromotionInfo: HomeWebtoonViewData.TicketPromotionInfo?
) : ObservableOnSubscribe<HomeWebtoonResult> {

    override fun subscribe(oe: ObservableEmitter<HomeWebtoonResult>) {
        // checkHomeInfo decides whether loading goes on. Any result other than DataUpdatedHomeInfo
        // is emitted alone and ends the stream, so nothing after it is sent.
        val checkedHomeInfo = mapper.flatMapper.processor.viewModel.checkHomeInfo(homeInfo)
        if (checkedHomeInfo !is HomeWebtoonResult.DataUpdatedHomeInfo) {
            oe.onNext(checkedHomeInfo)
            oe.onComplete()
            return
        }

        oe.onNext(checkedHomeInfo)
        // 정보1
        oe.onNext(HomeWebtoonResult.DataUpdatedNotice(notice))

        //정보2
        gidamooInfo?.run {
            oe.onNext(HomeWebtoonResult.DataUpdatedProgressGidamoo(gidamooInfo))
        } ?: run {
            // Reached only when gidamooInfo is null, because onNext returns Unit and the first run
            // block is never null. Ticket progress wins over remaster. For example,
            // availableTicket false with type remaster sends only the remaster result, and if
            // neither case holds no progress result is sent.
            when {
                homeInfo.availableTicket && ticketInfo != null -> {
                    oe.onNext(HomeWebtoonResult.DataUpdatedProgressNormal(ticketInfo))
                }
                homeInfo.webtoonType == WebtoonType.remaster -> {
                    //정보3
                    oe.onNext(HomeWebtoonResult.DataUpdatedProgressRemaster(homeInfo.weekdaysKorean))
                }
            }
        }

        //정보4
        ticketPromotionInfo?.let {
            oe.onNext(HomeWebtoonResult.DataUpdatedPromotionTicket(ticketPromotionInfo))
        }

        oe.onComplete()
    }
}
