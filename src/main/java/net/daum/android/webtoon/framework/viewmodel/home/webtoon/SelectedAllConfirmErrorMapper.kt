/*
 * Converts a select-all confirm error into a PaymentModeFailure holding the message that
 * ErrorUtils derives, so the stream ends with a result rather than an error.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object SelectedAllConfirmErrorMapper : Function<Throwable, HomeWebtoonResult> {
    override fun apply(throwable: Throwable): HomeWebtoonResult {
        return HomeWebtoonResult.PaymentModeFailure(ErrorUtils.getErrorMessage(throwable))
    }
}
