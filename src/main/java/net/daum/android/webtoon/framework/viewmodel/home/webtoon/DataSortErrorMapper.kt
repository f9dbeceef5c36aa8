/*
 * Maps any error from the sort chain to a DataLoadFailure with the ErrorUtils message. There is no
 * sort-specific failure result.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object DataSortErrorMapper: Function<Throwable, HomeWebtoonResult> {

    override fun apply(t: Throwable): HomeWebtoonResult {
        val errorMessage = ErrorUtils.getErrorMessage(t)
        return HomeWebtoonResult.DataLoadFailure(errorMessage)
    }

}
