/*
 * Maps any error from the alive-share load to a ScrapViewShowFailure carrying the ErrorUtils
 * message, the same result type the scrap-view error mapper produces.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

/**
 * ShareAliveProcessor에서 사용
 */
internal object ShareAliveErrorMapper : Function<Throwable, ViewerManagerResult> {
    override fun apply(t: Throwable): ViewerManagerResult {
        val errorMessage = ErrorUtils.getErrorMessage(t)

        return ViewerManagerResult.ScrapViewShowFailure(errorMessage)
    }
}
