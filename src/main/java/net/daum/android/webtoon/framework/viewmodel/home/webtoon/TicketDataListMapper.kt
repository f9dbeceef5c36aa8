/*
 * Picks the first HomeInfo, HomeGidamooInfo and TicketInfo out of the loaded list and wraps them
 * in a TicketInfoStream whose body runs on the computation scheduler. Notice data is not read
 * here.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

/**
 * TicketInfoStream reads repoKey and webtoonId later for its episode load.
 */
class TicketDataListMapper(
    val flatMapper: TicketActionFlatMapper,
    val repoKey: String,
    val webtoonId: Long
) : Function<List<HomeWebtoonViewData>, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(viewDataList: List<HomeWebtoonViewData>): ObservableSource<out HomeWebtoonResult> {
        // A list with no HomeInfo makes first() throw, and TicketErrorMapper turns that error into
        // a DataLoadFailure.
        val homeInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeInfo>().first()
        val gidamooInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeGidamooInfo>().firstOrNull()
        val ticketInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.TicketInfo>().firstOrNull()

        val subscribeThread = flatMapper.transformer.ap.schedulerProvider.computation()

        // 정보
        val infoObservable = Observable.create<HomeWebtoonResult>(TicketInfoStream(this, gidamooInfo, homeInfo, ticketInfo))
            .subscribeOn(subscribeThread)

        return infoObservable
    }
}
