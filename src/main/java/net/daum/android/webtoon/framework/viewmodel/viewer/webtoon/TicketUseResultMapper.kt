/*
 * Performs the side effects of a successful ticket use and builds the success result from the
 * server result's episode id and the action's webtoon id.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * TicketUseProcessor에서 사용
 */
internal class TicketUseResultMapper(private val action: ViewerManagerAction.TicketUse) : Function<ViewerWebtoonViewData.TicketUseResult, ViewerManagerResult.TicketUseSuccess> {
    /**
     * This runs inside map, before observeOn, so the preference write and the posts happen on the
     * repository's emitting thread, not necessarily the UI thread.
     */
    override fun apply(t: ViewerWebtoonViewData.TicketUseResult): ViewerManagerResult.TicketUseSuccess {
        // 기다무로 사용한 에피소드 저장
        if (t.isGidamoo) {
            PreferHelper.setUseGidamooId(t.episodeId)
        }
        // 이용권 사용 이벤트
        RxBus.getInstance().post(RxEvent.TicketUseEvent(action.webtoonId))
        // Both events are posted before the success result is returned downstream, and both carry
        // the action's webtoon id rather than one from the result.
        RxBus.getInstance().post(RxEvent.WebtoonHomeRefreshEvent(action.webtoonId))


        // If the repository call fails, map never runs, so neither the preference write nor either
        // event happens on failure.
        return ViewerManagerResult.TicketUseSuccess(t.episodeId, action.webtoonId)
    }
}
