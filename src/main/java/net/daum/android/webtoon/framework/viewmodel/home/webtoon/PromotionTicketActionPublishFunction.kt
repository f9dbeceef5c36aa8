/*
 * Routes the shared action stream by type and merges the typed outputs into one result stream.
 * Inside publish, one upstream subscription feeds every branch.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

internal class PromotionTicketActionPublishFunction(
    val transformer: PromotionTicketActionTransformer
) : Function<Observable<PromotionTicketAction>, ObservableSource<PromotionTicketResult>> {
    /**
     * Called by publish with the multicast stream, so subscribing a branch here does not subscribe
     * to the upstream actions again.
     */
    override fun apply(shared: Observable<PromotionTicketAction>): ObservableSource<PromotionTicketResult> {
        if (transformer.ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "PromotionTicketActionProcessorHolder actionProcessor publish")
        }
        // The only branch sends PromotionTicketDataLoad actions through the holder's data-load
        // processor.
        return Observable.mergeArray(
            shared.ofType(PromotionTicketAction.PromotionTicketDataLoad::class.java)
                .compose(transformer.ap.promotionTicketDataLoadProcessor)
        )
    }
}
