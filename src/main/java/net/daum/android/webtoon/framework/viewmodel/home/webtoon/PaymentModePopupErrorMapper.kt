/*
 * Maps any error in the payment-popup stream to a PaymentModeFailure with the ErrorUtils message,
 * letting the stream complete instead of failing.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.util.ErrorUtils

object PaymentModePopupErrorMapper : Function<Throwable, HomeWebtoonResult> {

    override fun apply(it: Throwable): HomeWebtoonResult {
        val errorMessage = ErrorUtils.getErrorMessage(it)
        return HomeWebtoonResult.PaymentModeFailure(errorMessage)
    }

}
