/*
 * Emits the locally incremented view data, then blocks on the server-side recommend send. It then
 * emits the returned article id as RecommendResult or, for an empty id, view data restored by a
 * local -1.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class RecommendSendSubscriber(val flatMapper: RecommendSendInnerFlatMapper,
                              private val viewDatas: List<ViewerWebtoonViewData>,
                             ) : ObservableOnSubscribe<ViewerCommonResult> {
    override fun subscribe(oe: ObservableEmitter<ViewerCommonResult>) {
        // Sent first so the raised count shows during the blocking call.
        oe.onNext(ViewerCommonResult.DataUpdatedEpisodeData(viewDatas))
        val articleId = flatMapper.flatMapper.transformer.holder.repository.recommendSend(flatMapper.repoKey, flatMapper.action.episodeId)
        // Example: the local +1 took the count from 4 to 5, and an empty id applies -1, back to 4.
        // A throw instead goes to the inner mapper's rollback.
        if (articleId.isEmpty()) {
            // 서버에 누를 수 없는 상태 이었는가?
            val reacquiredViewDatas = flatMapper.flatMapper.transformer.holder.repository.blockingRecommendChange(flatMapper.repoKey, flatMapper.action.episodeId, -1)
            oe.onNext(ViewerCommonResult.DataUpdatedEpisodeData(reacquiredViewDatas))
        } else {
            oe.onNext(ViewerCommonResult.RecommendResult(articleId))
        }
        oe.onComplete()
    }
}
