/*
 * Converts a failed episode-info lookup into a CommentShowFailure carrying the message ErrorUtils
 * derives from the throwable, so the stream emits a result instead of terminating.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

/**
 * 댓글이동시 에러 처리
 */
internal object CommentShowErrorMapper : Function<Throwable, ViewerManagerResult> {
    override fun apply(it: Throwable): ViewerManagerResult {
        val errorMessage: String = ErrorUtils.getErrorMessage(it)
        return ViewerManagerResult.CommentShowFailure(errorMessage)
    }
}
