/*
 * Turns ticket-use actions into results by flat-mapping each one through TicketUseFlatMapper,
 * which uses this processor's holder for the repository call and the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 이용권 사용 프로세서
 */
internal class TicketUseProcessor
<Upstream, Downstream>(val holder: ViewerManagerActionProcessorHolder) :
        ObservableTransformer<ViewerManagerAction.TicketUse, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.TicketUse>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "ticketUseProcessor create")
        // With flatMap, rapid repeated actions each run their own ticket-use request.
        return actions.flatMap(TicketUseFlatMapper(this))
    }
}
