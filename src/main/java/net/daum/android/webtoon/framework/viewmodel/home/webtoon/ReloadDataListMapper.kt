/*
 * Turns the loaded view data for a reload into two result streams played one after the other. The
 * first is the info results from DataLoadForReloadInfoStream, run on the computation scheduler.
 * The second is the webtoon's episode list with history, mapped by EpisodeListMapper.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class ReloadDataListMapper(
    val flatMapper: ReloadActionFlatMapper,
    val repoKey: String,
    val webtoonId: Long
) : Function<List<HomeWebtoonViewData>, ObservableSource<out HomeWebtoonResult>> {
    override fun apply(viewDataList: List<HomeWebtoonViewData>): ObservableSource<out HomeWebtoonResult> {
        // A list with no HomeInfo makes first() throw. In ReloadActionFlatMapper that error
        // becomes a DataLoadFailure.
        val homeInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeInfo>().first()
        val notice = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeNotice>().firstOrNull()
        val gidamooInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeGidamooInfo>().firstOrNull()
        val ticketInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.TicketInfo>().firstOrNull()

        val subscribeThread = flatMapper.transformer.ap.schedulerProvider.computation()

        // 정보
        val infoObservable = Observable.create<HomeWebtoonResult>(DataLoadForReloadInfoStream(this, homeInfo, notice, gidamooInfo, ticketInfo))
            .subscribeOn(subscribeThread)

        // 에피소드
        val episodeObservable = flatMapper.transformer.ap.repository.getHomeEpisodeListWithHistory(repoKey, webtoonId)
            .toObservable()
            .map(EpisodeListMapper)

        // concat subscribes to the episode load only after the info stream completes, so episode
        // results always follow every info result.
        return Observable.concat(infoObservable, episodeObservable)
    }
}
