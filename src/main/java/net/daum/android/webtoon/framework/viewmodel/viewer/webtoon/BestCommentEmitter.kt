/*
 * Emits, per subscription, one BestCommentLoad result wrapping the given episode list when that
 * list is non-empty, then completes, so an empty list yields only completion.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal class BestCommentEmitter(private val episodeData: List<ViewerWebtoonViewData>) : ObservableOnSubscribe<ViewerCommonResult> {
    override fun subscribe(emitter: ObservableEmitter<ViewerCommonResult>) {
        if (episodeData.isNotEmpty()) {
            emitter.onNext(ViewerCommonResult.BestCommentLoad(episodeData))
        }
        emitter.onComplete()
    }
}
