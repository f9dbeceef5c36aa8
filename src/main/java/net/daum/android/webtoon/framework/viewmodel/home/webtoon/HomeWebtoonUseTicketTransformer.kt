/*
 * Applies the ticket-use step to a stream of UseTicket actions, passing itself so each flat map
 * can reach the shared ap holder.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

internal class HomeWebtoonUseTicketTransformer(
    val ap: HomeWebtoonAP
) : ObservableTransformer<HomeWebtoonAction.UseTicket, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.UseTicket>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "useTicketProcessor create")
        }
        // flatMap does not serialize requests: results of overlapping actions are merged in the
        // order their requests complete.
        return actions.flatMap(HomeWebtoonUseTicketFlatMap(this))
    }
}
