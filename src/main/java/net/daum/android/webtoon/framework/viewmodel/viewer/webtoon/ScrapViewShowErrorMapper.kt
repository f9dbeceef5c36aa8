/*
 * Converts any error from the scrap-view episode lookup into a ScrapViewShowFailure carrying the
 * ErrorUtils message, so the stream emits a failure item instead of terminating.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

/**
 * ScrapViewShowProcessor에서 사용
 */
internal object ScrapViewShowErrorMapper : Function<Throwable, ViewerManagerResult> {
    override fun apply(t: Throwable): ViewerManagerResult {
        val errorMessage = ErrorUtils.getErrorMessage(t)

        return ViewerManagerResult.ScrapViewShowFailure(errorMessage)
    }
}
