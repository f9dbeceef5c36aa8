/*
 * Turns any error from the score popup stream into a ScorePopupFailure result that carries the
 * message ErrorUtils extracts.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

internal object ScorePopupErrorMapper : Function<Throwable, ViewerCommonResult> {

    override fun apply(error: Throwable): ViewerCommonResult {
        return ViewerCommonResult.ScorePopupFailure(ErrorUtils.getErrorMessage(error))
    }
}
