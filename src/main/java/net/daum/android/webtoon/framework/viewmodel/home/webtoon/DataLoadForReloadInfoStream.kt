/*
 * Emits the results of one reload. checkHomeInfo validates the home info first, and any
 * non-success result ends the stream. On success it emits the home info marked as a reload, then
 * the notice, then at most one progress result, and completes.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import net.daum.android.webtoon.framework.constant.WebtoonType
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

/**
 * outer is used only to reach the AP's checkHomeInfo through its flatMapper and transformer.
 */
internal class DataLoadForReloadInfoStream(private val outer : ReloadDataListMapper,
                                                private val homeInfo: HomeWebtoonViewData.HomeInfo,
                                                private val notice: HomeWebtoonViewData.HomeNotice?,
                                                private val gidamooInfo: HomeWebtoonViewData.HomeGidamooInfo?,
                                                private val ticketInfo: HomeWebtoonViewData.TicketInfo?): ObservableOnSubscribe<HomeWebtoonResult> {
    override fun subscribe(oe: ObservableEmitter<HomeWebtoonResult>) {
        // 정상 홈 정보일 때만 공지와 진행 정보를 이어서 보냄
        when(val result = outer.flatMapper.transformer.ap.checkHomeInfo(homeInfo)) {
            is HomeWebtoonResult.DataUpdatedHomeInfo -> { oe.onNext(HomeWebtoonResult.DataUpdatedHomeInfoByReload(homeInfo)) }
            else -> {
                // A result such as a failure is forwarded unchanged, and the stream completes
                // without notice or progress.
                oe.onNext(result)
                oe.onComplete()
                return
            }
        }
        // A null notice is still emitted as DataUpdatedNotice(null).
        oe.onNext(HomeWebtoonResult.DataUpdatedNotice(notice))

        // Progress goes by priority: gidamoo info first, then ticket progress only if
        // availableTicket and ticketInfo are both present, then remaster weekdays. For example,
        // with gidamooInfo null, availableTicket false and type remaster,
        // DataUpdatedProgressRemaster is sent. If none match, no progress result is sent.
        if(gidamooInfo != null)              oe.onNext(HomeWebtoonResult.DataUpdatedProgressGidamoo(gidamooInfo))
        else if(homeInfo.availableTicket && ticketInfo != null)
                                             oe.onNext(HomeWebtoonResult.DataUpdatedProgressNormal(ticketInfo))
        else if(homeInfo.webtoonType == WebtoonType.remaster)
                                             oe.onNext(HomeWebtoonResult.DataUpdatedProgressRemaster(homeInfo.weekdaysKorean))

        oe.onComplete()
    }
}
