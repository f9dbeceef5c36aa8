/*
 * Turns any error of the ticket chain into one DataLoadFailure that carries the message from
 * ErrorUtils, sent as the chain's final item.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object TicketErrorMapper : Function<Throwable, HomeWebtoonResult> {
    override fun apply(it: Throwable): HomeWebtoonResult {
        // 에러이면 status 에 에러 정보만 보내준다.
        val errorMessage = ErrorUtils.getErrorMessage(it)
        return HomeWebtoonResult.DataLoadFailure(errorMessage)
    }
}
