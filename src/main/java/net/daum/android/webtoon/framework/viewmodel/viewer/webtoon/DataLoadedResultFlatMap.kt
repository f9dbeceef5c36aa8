/*
 * Expands one load result into DataLoadingEnd, then the result itself, then DataLoadedAutoPassInfo
 * only when the repository currently holds auto-pass info, then completion.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * 뷰어 데이터 로딩 종료 액션
 */
internal class DataLoadedResultFlatMap(val owner: DataLoadNextEpisodeLoader) : Function<ViewerManagerResult, ObservableSource<out ViewerManagerResult>> {
    override fun apply(result: ViewerManagerResult): ObservableSource<out ViewerManagerResult> {
        return Observable.create<ViewerManagerResult> { emitter ->
            emitter.onNext(ViewerManagerResult.DataLoadingEnd)
            emitter.onNext(result)
            // Read at subscription, after the result has been emitted. An exception thrown here
            // reaches the outer onErrorReturn as a DataLoadFailure.
            val autoPassInfo: ViewerWebtoonViewData.AutoPassInfo? = owner.owner.owner.holder.repository.getAutoPassInfo()
            if (autoPassInfo != null) {
                emitter.onNext(ViewerManagerResult.DataLoadedAutoPassInfo(autoPassInfo))
            }
            emitter.onComplete()
        }
    }
}
