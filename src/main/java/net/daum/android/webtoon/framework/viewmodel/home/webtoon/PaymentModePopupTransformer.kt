/*
 * Entry point for the payment-popup processor: when ap.DEBUG is set it logs creation, then
 * flatMaps every PaymentModeShowPaymentPopup action through PaymentModePopupActionMapper, which
 * reads its repository and scheduler from this transformer's ap.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger

class PaymentModePopupTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.PaymentModeShowPaymentPopup, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.PaymentModeShowPaymentPopup>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "episodeSelectListProcessor create")
        }
        return actions.flatMap(PaymentModePopupActionMapper(this))
    }
}
