/*
 * Turns an error from the viewer type change stream into a DataLoadFailure result with a message,
 * so the stream completes instead of erroring.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

/**
 * 뷰어 에러 핸들러.
 */
internal object ViewerTypeChangeErrorHandler : Function<Throwable, ViewerManagerResult> {

    override fun apply(it: Throwable): ViewerManagerResult {
        val errorMessage = ErrorUtils.getErrorMessage(it)
        return ViewerManagerResult.DataLoadFailure(errorMessage)
    }
}
