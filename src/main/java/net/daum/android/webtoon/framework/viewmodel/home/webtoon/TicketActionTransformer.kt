/*
 * Feeds every ticket action to TicketActionFlatMapper through flatMap. A new action does not
 * cancel an earlier one, so their results may interleave.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class TicketActionTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataLoadForTicket, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.DataLoadForTicket>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) { Logger.info(Logger.Tag.MVI, "dataLoadForTicketProcessor create") }
        return actions.flatMap(TicketActionFlatMapper(this))
    }
}
