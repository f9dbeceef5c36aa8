/*
 * Used as an onErrorReturn handler: turns any error into a DataLoadFailure carrying ErrorUtils'
 * message, so the stream ends normally.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.util.ErrorUtils

internal object AliveDownloadErrorMapper : Function<Throwable, HomeWebtoonResult> {
     override fun apply(it: Throwable): HomeWebtoonResult {
        return HomeWebtoonResult.DataLoadFailure(ErrorUtils.getErrorMessage(it))
    }
}
