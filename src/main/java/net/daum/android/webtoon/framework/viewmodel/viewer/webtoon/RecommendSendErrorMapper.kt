/*
 * Maps any throwable from the recommend-send chain to RecommendFailure carrying ErrorUtils'
 * message, the same result type the cancel path uses.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

object RecommendSendErrorMapper : Function<Throwable, ViewerCommonResult> {
    override fun apply(it: Throwable): ViewerCommonResult {
        val errorMessage = ErrorUtils.getErrorMessage(it)
        return ViewerCommonResult.RecommendFailure(errorMessage)
    }

}
