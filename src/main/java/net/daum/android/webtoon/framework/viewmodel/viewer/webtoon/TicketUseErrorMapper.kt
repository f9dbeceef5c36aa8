/*
 * Turns any ticket-use error into the TicketUseFailure singleton and discards the throwable and
 * its message.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

/**
 * TicketUseProcessor에서 사용
 */
internal object TicketUseErrorMapper : Function<Throwable, ViewerManagerResult> {
    override fun apply(t: Throwable): ViewerManagerResult {
        return ViewerManagerResult.TicketUseFailure
    }
}
