/*
 * Maps any Throwable to a DataLoadFailure that carries the ErrorUtils message, as an Rx Function
 * for error mappings.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataLoadFailure

internal object ErrorResultMapper : Function<Throwable, ViewerCommonResult> {

    /**
     * This is the same mapping that the transformers' onErrorReturn lambdas write inline.
     */
    override fun apply(throwable: Throwable): ViewerCommonResult {
        val errorMessage = ErrorUtils.getErrorMessage(throwable)
        return DataLoadFailure(errorMessage)
    }
}
