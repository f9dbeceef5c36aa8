/*
 * Turns any Throwable from the data load chain into a DataLoadFailure result, carrying the message
 * that ErrorUtils derives from it.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object DataLoadErrorMapper: Function<Throwable, HomeWebtoonResult> {

    override fun apply(t: Throwable): HomeWebtoonResult {
        val errorMessage = ErrorUtils.getErrorMessage(t)
        return HomeWebtoonResult.DataLoadFailure(errorMessage)
    }

}
