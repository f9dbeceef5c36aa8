/*
 * Builds the success result for a ticket use from the constructor's webtoon id and the action's
 * episode id. The contents of the TicketUseResult are never read.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class UseTicketSuccessMapper(private val webtoonId: Long,
                             private val action: HomeWebtoonAction.UseTicket) : Function<HomeWebtoonViewData.TicketUseResult, HomeWebtoonResult.TicketUseSuccess> {
    override fun apply(result: HomeWebtoonViewData.TicketUseResult): HomeWebtoonResult.TicketUseSuccess {
        // The event is posted as a side effect each time this map runs, before the success result
        // goes downstream.
        RxBus.getInstance().post(RxEvent.TicketUseEvent(webtoonId))
        return HomeWebtoonResult.TicketUseSuccess(webtoonId, action.episodeId)
    }
}
