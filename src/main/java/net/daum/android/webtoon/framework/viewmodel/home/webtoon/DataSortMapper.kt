/*
 * Turns a sorted episode list into two results, the home info first and then the episode list
 * without animation, both built on the computation scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class DataSortMapper(val flatMapper: DataSortFlatMapper, val repoKey: String, val webtoonId: Long) : Function<List<HomeWebtoonViewData>, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(viewDatas: List<HomeWebtoonViewData>): ObservableSource<out HomeWebtoonResult> {
        // getHomeInfo runs inside create, so it executes at subscription on a computation thread
        // rather than when apply is called.
        return Observable.create<HomeWebtoonResult> { oe ->
            val homeInfo = flatMapper.processor.viewModel.repository.getHomeInfo(repoKey, webtoonId)
            // as? yields null when getHomeInfo returns something other than a HomeInfo, so the
            // result may carry null.
            oe.onNext(HomeWebtoonResult.DataUpdatedHomeInfoBySort(homeInfo as? HomeWebtoonViewData.HomeInfo))
            oe.onNext(HomeWebtoonResult.DataUpdatedEpisodeListNoAnimation(viewDatas))
            oe.onComplete()
        }.subscribeOn(flatMapper.processor.viewModel.schedulerProvider.computation())
    }

}
