/*
 * Holds what the promotion-ticket pipeline shares: the data source, the debug flag and both
 * processors. The top-level processor reads the data-load processor from this holder when it is
 * applied.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.repository.home.webtoon.PromotionTicketDataSource
import net.daum.android.webtoon.framework.repository.home.webtoon.PromotionTicketRemoteDataSource
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class PromotionTicketAP(
    promotionTicketDataSource: PromotionTicketDataSource? = null
) : ActionProcessorHolder<PromotionTicketAction, PromotionTicketResult>() {

    /**
     * Read by every transformer and flat map of this pipeline to decide whether to write MVI log
     * lines.
     */
    var DEBUG = false

    /**
     * A source passed to the constructor wins; without one, the remote data source is used.
     */
    internal val promotionTicketDataSource: PromotionTicketDataSource =
        promotionTicketDataSource ?: PromotionTicketRemoteDataSource()

    internal val promotionTicketDataLoadProcessor: ObservableTransformer<PromotionTicketAction.PromotionTicketDataLoad, PromotionTicketResult> =
        PromotionTicketDataLoadTransformer(this)

    override val actionProcessor: ObservableTransformer<PromotionTicketAction, PromotionTicketResult> =
        PromotionTicketActionTransformer(this)

    /**
     * Loaded promotion data is written into HomeWebtoonRepository, so this holder keeps no cache
     * of its own.
     */
    override fun clearCacheData() {
        // Nothing to clear
    }
}
