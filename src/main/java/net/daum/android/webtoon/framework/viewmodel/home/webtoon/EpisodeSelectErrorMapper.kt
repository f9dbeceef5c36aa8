/*
 * Converts any error from the episode-select stream into a PaymentModeFailure carrying the message
 * ErrorUtils extracts, so the stream completes without an error.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.util.ErrorUtils

object EpisodeSelectErrorMapper : Function<Throwable, HomeWebtoonResult> {

    override fun apply(it: Throwable): HomeWebtoonResult {
        val errorMessage = ErrorUtils.getErrorMessage(it)
        return HomeWebtoonResult.PaymentModeFailure(errorMessage)
    }

}
