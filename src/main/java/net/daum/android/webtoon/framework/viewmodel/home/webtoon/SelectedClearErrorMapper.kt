/*
 * Maps an error from clearing the selection into a PaymentModeFailure carrying the ErrorUtils
 * message, so the stream ends on a result.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object SelectedClearErrorMapper : Function<Throwable, HomeWebtoonResult> {
    override fun apply(throwable: Throwable): HomeWebtoonResult {
        return HomeWebtoonResult.PaymentModeFailure(ErrorUtils.getErrorMessage(throwable))
    }
}
