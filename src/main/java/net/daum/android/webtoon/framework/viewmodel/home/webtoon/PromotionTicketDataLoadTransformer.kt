/*
 * Applies the promotion data-load step to each load action. The holder is passed to every flat map
 * so it can reach the data source, the schedulers and the debug flag.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

internal class PromotionTicketDataLoadTransformer(
    val ap: PromotionTicketAP
) : ObservableTransformer<PromotionTicketAction.PromotionTicketDataLoad, PromotionTicketResult> {
    override fun apply(actions: Observable<PromotionTicketAction.PromotionTicketDataLoad>): ObservableSource<PromotionTicketResult> {
        if (ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "promotionTicketSendProcessor create")
        }
        // Loads for different webtoon ids can overlap, and their results arrive in completion
        // order.
        return actions.flatMap(PromotionTicketDataLoadFlatMap(this))
    }
}
