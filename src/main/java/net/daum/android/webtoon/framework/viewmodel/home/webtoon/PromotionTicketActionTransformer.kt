/*
 * Entry point of the promotion-ticket pipeline: it multicasts incoming actions and hands them to
 * the publish function, which splits them by type.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

internal class PromotionTicketActionTransformer(
    val ap: PromotionTicketAP
) : ObservableTransformer<PromotionTicketAction, PromotionTicketResult> {
    override fun apply(actions: Observable<PromotionTicketAction>): ObservableSource<PromotionTicketResult> {
        if (ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "PromotionTicketActionProcessorHolder actionProcessor create")
        }
        // publish keeps one upstream subscription shared by every typed branch.
        return actions.publish(PromotionTicketActionPublishFunction(this))
    }
}
