/*
 * Emits the progress result for a ticket load, then the episode list, then completes. Unlike
 * LoadInfoStream, it does no home-info check and sends no notice or promotion.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import net.daum.android.webtoon.framework.constant.WebtoonType
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class TicketInfoStream(
    val mapper: TicketDataListMapper,
    private val gidamooInfo: HomeWebtoonViewData.HomeGidamooInfo?,
    private val homeInfo: HomeWebtoonViewData.HomeInfo,
    private val ticketInfo: HomeWebtoonViewData.TicketInfo?
) : ObservableOnSubscribe<HomeWebtoonResult> {
    override fun subscribe(oe: ObservableEmitter<HomeWebtoonResult>) {
        //정보1
        gidamooInfo?.run {
            oe.onNext(HomeWebtoonResult.DataUpdatedProgressGidamoo(gidamooInfo))
        } ?: run {
            //정보2
            when {
                // Reached only when gidamooInfo is null. Ticket progress is chosen before
                // remaster, and if neither case holds no progress result is sent.
                homeInfo.availableTicket && ticketInfo != null -> {
                    oe.onNext(HomeWebtoonResult.DataUpdatedProgressNormal(ticketInfo))
                }
                homeInfo.webtoonType == WebtoonType.remaster -> {
                    //정보3
                    val weekdaysKorean = homeInfo.weekdaysKorean
                    oe.onNext(HomeWebtoonResult.DataUpdatedProgressRemaster(weekdaysKorean))
                }
            }
        }

        // 에피소드
        val episodeList = mapper.flatMapper.transformer.ap.repository
            .getHomeEpisodeListWithHistory(mapper.repoKey, mapper.webtoonId)
            .onErrorReturnItem(emptyList())
            .blockingGet()
        // The episode load above blocks the computation thread chosen by subscribeOn. A failed
        // load becomes an empty list, so DataUpdatedEpisodeList is still sent before completion.
        oe.onNext(HomeWebtoonResult.DataUpdatedEpisodeList(episodeList))
        oe.onComplete()
    }
}
