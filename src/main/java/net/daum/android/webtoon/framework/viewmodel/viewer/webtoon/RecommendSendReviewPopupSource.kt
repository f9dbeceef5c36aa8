/*
 * Emits ClearPrevResult, then ReviewPopupShow unless the don't-look-again preference is set, and
 * then completes synchronously.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableSource
import io.reactivex.Observer

import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper

object RecommendSendReviewPopupSource : ObservableSource<ViewerCommonResult> {
    override fun subscribe(it: Observer<in ViewerCommonResult>) {
        it.onNext(ViewerCommonResult.ClearPrevResult)
        // The preference is read on each subscription, so a change applies from the next send
        // onward.
        if (!PreferHelper.isDontLookAgainReviewPopup()) {
            it.onNext(ViewerCommonResult.ReviewPopupShow)
        }
        it.onComplete()
    }

}
