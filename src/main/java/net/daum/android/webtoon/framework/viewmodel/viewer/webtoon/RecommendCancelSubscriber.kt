/*
 * Emits the locally decremented view data, then blocks on the server-side recommend cancel. It
 * then emits the returned article id as RecommendResult or, when the id is empty, view data
 * restored by a local +1.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class RecommendCancelSubscriber(private val flatMapper: RecommendCancelInnerFlatMapper,
                                private val viewDatas: List<ViewerWebtoonViewData>,
                               ) : ObservableOnSubscribe<ViewerCommonResult> {
    override fun subscribe(oe: ObservableEmitter<ViewerCommonResult>) {
        // Emitted first so the lowered count shows while the blocking server call runs.
        oe.onNext(ViewerCommonResult.DataUpdatedEpisodeData(viewDatas))
        val articleId = flatMapper.flatMapper.transformer.holder.repository.recommendCancel(flatMapper.repoKey, flatMapper.action.episodeId)
        // Example: the local -1 took the count from 10 to 9, and an empty id applies +1, back to
        // 10. A throw instead reaches the inner mapper's rollback.
        if (articleId.isEmpty()) {
            // 서버에 누를 수 있는 상태가 아니었는가?
            val reacquiredViewDatas = flatMapper.flatMapper.transformer.holder.repository.blockingRecommendChange(flatMapper.repoKey, flatMapper.action.episodeId, 1)
            oe.onNext(ViewerCommonResult.DataUpdatedEpisodeData(reacquiredViewDatas))
        } else {
            oe.onNext(ViewerCommonResult.RecommendResult(articleId))
        }
        oe.onComplete()
    }

}
