/*
 * For each ticket-use request, asks the repository to use a ticket on the episode and emits the
 * outcome on the UI scheduler, preceded by ClearPrevResult.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

/**
 * TicketUseProcessor에서 사용
 */
internal class TicketUseFlatMapper(private val processor: TicketUseProcessor<*, *>) : Function<ViewerManagerAction.TicketUse, ObservableSource<out ViewerManagerResult>> {
    override fun apply(t: ViewerManagerAction.TicketUse): ObservableSource<out ViewerManagerResult> {
        if (processor.holder.DEBUG) Logger.info(Logger.Tag.MVI, "ticketUseProcessor flatMap : " + t.toString())

        // The key is built from the episode id alone, not from getRepoKey; for example, episode 42
        // gives viewer:ticketuse:42.
        val repoKey = "viewer:ticketuse:${t.episodeId}"


        return processor.holder.repository.ticketUse(repoKey, t.episodeId)
                .toObservable()
                .map(TicketUseResultMapper(t))
                .cast(ViewerManagerResult::class.java)
                .onErrorReturn(TicketUseErrorMapper)
                .observeOn(processor.holder.schedulerProvider.ui())
                .startWith(ViewerManagerResult.ClearPrevResult)
    }
}
