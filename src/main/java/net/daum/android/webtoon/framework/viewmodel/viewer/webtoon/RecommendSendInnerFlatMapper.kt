package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class RecommendSendInnerFlatMapper(val flatMapper: RecommendSendFlatMapper, val repoKey: String, val action: ViewerCommonAction.RecommendSend)
    : Function<List<ViewerWebtoonViewData>, ObservableSource<out ViewerCommonResult>> {
    override fun apply(t: List<ViewerWebtoonViewData>): ObservableSource<out ViewerCommonResult> {
        // The blocking calls run on the computation scheduler. An error undoes the local +1 with
        // -1, as an empty articleId does, and becomes RecommendFailure with its message.
        return Observable.create(RecommendSendSubscriber(this, t))
                .subscribeOn(flatMapper.transformer.holder.schedulerProvider.computation())
                .onErrorResumeNext(Function { e: Throwable ->
                    Observable.just<ViewerCommonResult>(ViewerCommonResult.DataUpdatedEpisodeData(flatMapper.transformer.holder.repository.blockingRecommendChange(repoKey, action.episodeId, -1)),
                            RecommendSendErrorMapper.apply(e))
                })
    }

}
