/*
 * Converts any failure of the promotion request into a Failure result carrying the message from
 * ErrorUtils.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

internal object PromotionTicketErrorMapper : Function<Throwable, PromotionTicketResult> {
    override fun apply(it: Throwable): PromotionTicketResult {
        val errorMessage = ErrorUtils.getErrorMessage(it)
        return PromotionTicketResult.PromotionTicketDataLoadFailure(errorMessage)
    }
}
