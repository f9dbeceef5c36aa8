package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class RecommendCancelInnerFlatMapper(val flatMapper: RecommendCancelFlatMapper,
                                     val repoKey: String,
                                     val action: ViewerCommonAction.RecommendCancel)
    : Function<List<ViewerWebtoonViewData>, ObservableSource<out ViewerCommonResult>> {
    override fun apply(t: List<ViewerWebtoonViewData>): ObservableSource<out ViewerCommonResult> {
        // The subscriber's blocking calls run on the computation scheduler. Their errors become
        // RecommendFailure with an empty message and never reach RecommendCancelErrorMapper.
        return Observable.create(RecommendCancelSubscriber(this, t))
                .subscribeOn(flatMapper.transformer.holder.schedulerProvider.computation())
                .onErrorReturnItem(ViewerCommonResult.RecommendFailure(""))
    }

}
