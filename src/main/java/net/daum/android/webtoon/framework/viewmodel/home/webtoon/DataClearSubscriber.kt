/*
 * Completes immediately without emitting, so a cache-clear action adds nothing to the result
 * stream.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object DataClearSubscriber : ObservableOnSubscribe<HomeWebtoonResult> {

    override fun subscribe(oe: ObservableEmitter<HomeWebtoonResult>) {
        oe.onComplete()
    }
}
