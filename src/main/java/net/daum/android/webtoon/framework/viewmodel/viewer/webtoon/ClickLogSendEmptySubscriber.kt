/*
 * Completes immediately without emitting any item, giving click-log sends a result stream that
 * yields no ViewerManagerResult.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object ClickLogSendEmptySubscriber : ObservableOnSubscribe<ViewerManagerResult> {
    override fun subscribe(e: ObservableEmitter<ViewerManagerResult>) {
        e.onComplete()
    }
}
