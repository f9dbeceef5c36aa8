/*
 * Converts any error from the episode list sync into a DataLoadFailure holding the message
 * ErrorUtils extracts.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object DataSyncErrorMapper: Function<Throwable, HomeWebtoonResult> {

    override fun apply(t: Throwable): HomeWebtoonResult {
        val errorMessage = ErrorUtils.getErrorMessage(t)
        return HomeWebtoonResult.DataLoadFailure(errorMessage)
    }

}
