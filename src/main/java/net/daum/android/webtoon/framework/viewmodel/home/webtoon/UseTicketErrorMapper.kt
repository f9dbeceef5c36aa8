/*
 * Maps a ticket-use error to a TicketUseFailure with the message ErrorUtils extracts from the
 * throwable, so the stream can end on a result.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object UseTicketErrorMapper : Function<Throwable, HomeWebtoonResult> {
    override fun apply(throwable: Throwable): HomeWebtoonResult {
        return HomeWebtoonResult.TicketUseFailure(ErrorUtils.getErrorMessage(throwable))
    }
}
