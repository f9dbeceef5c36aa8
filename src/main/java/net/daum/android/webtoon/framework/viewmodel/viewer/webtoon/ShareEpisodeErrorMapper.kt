/*
 * Maps any error from the episode-share load to a DataLoadFailure holding the ErrorUtils message,
 * so the share stream emits a failure item rather than an error.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

/**
 * ShareEpisodeProcessor에서 사용
 */
internal object ShareEpisodeErrorMapper : Function<Throwable, ViewerManagerResult> {
    override fun apply(t: Throwable): ViewerManagerResult {
        val errorMessage = ErrorUtils.getErrorMessage(t)

        return ViewerManagerResult.DataLoadFailure(errorMessage)
    }
}
