/*
 * Completes each subscriber at once without emitting anything, giving side-effect-only actions an
 * empty stream.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object ClickLogSendSubscriber : ObservableOnSubscribe<HomeWebtoonResult> {

    override fun subscribe(emitter: ObservableEmitter<HomeWebtoonResult>) {
        emitter.onComplete()
    }
}
