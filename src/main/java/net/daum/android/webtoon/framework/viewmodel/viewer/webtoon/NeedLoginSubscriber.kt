/*
 * Emits ClearPrevResult, then NeedLogin, then completes, all synchronously inside subscribe, for
 * every subscriber.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object NeedLoginSubscriber : ObservableOnSubscribe<ViewerCommonResult> {
    override fun subscribe(oe: ObservableEmitter<ViewerCommonResult>) {
        oe.onNext(ViewerCommonResult.ClearPrevResult)
        oe.onNext(ViewerCommonResult.NeedLogin)
        oe.onComplete()
    }

}
