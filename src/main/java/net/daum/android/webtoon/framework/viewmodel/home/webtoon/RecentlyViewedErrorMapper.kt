/*
 * Maps any error from the recently viewed lookup to a DataLoadFailure with the message ErrorUtils
 * derives.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

class RecentlyViewedErrorMapper: Function<Throwable, HomeWebtoonResult> {

    override fun apply(t: Throwable): HomeWebtoonResult {
        val errorMessage = ErrorUtils.getErrorMessage(t)
        return HomeWebtoonResult.DataLoadFailure(errorMessage)
    }

}
