/*
 * Turns one loaded list of home view data into a stream of home results. It picks the first item
 * of each view-data kind out of the list and hands them to LoadInfoStream, whose emitting body
 * runs on the computation scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class LoadDataListMapper(val flatMapper: DataLoadFlatMapper) : Function<List<HomeWebtoonViewData>, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(viewDataList: List<HomeWebtoonViewData>): ObservableSource<out HomeWebtoonResult> {
        // first() throws NoSuchElementException when the list holds no HomeInfo, so a HomeInfo is
        // required. The other four kinds may be absent and then become null.
        val homeInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeInfo>().first()
        val notice = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeNotice>().firstOrNull()
        val gidamooInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeGidamooInfo>().firstOrNull()
        val ticketPromotionInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.TicketPromotionInfo>().firstOrNull()
        val ticketInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.TicketInfo>().firstOrNull()

        val subscribeThread = flatMapper.processor.viewModel.schedulerProvider.computation()

        // 홈 정보
        val infoObservable = Observable.create<HomeWebtoonResult>(LoadInfoStream(this, homeInfo, notice, gidamooInfo, ticketInfo, ticketPromotionInfo))
            .subscribeOn(subscribeThread)

        return infoObservable
    }
}
