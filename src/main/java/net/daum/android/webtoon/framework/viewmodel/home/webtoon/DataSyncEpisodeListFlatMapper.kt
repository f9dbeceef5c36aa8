/*
 * Handles one DataSyncEpisodeList action. It reads the episode list with history for the webtoon's
 * repo key and turns it into results on the UI scheduler, preceded by ClearPrevDataEpisodeList.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

class DataSyncEpisodeListFlatMapper(val processor: DataSyncEpisodeListTransformer) : Function<HomeWebtoonAction.DataSyncEpisodeList, ObservableSource<out HomeWebtoonResult>> {

    override fun apply(action: HomeWebtoonAction.DataSyncEpisodeList): ObservableSource<out HomeWebtoonResult> {
        if (processor.viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataSyncEpisodeListProcessor flatMap : $action")
        val webtoonId = action.webtoonId
        val repoKey = processor.viewModel.repository.getRepoKey(webtoonId)
        // Errors from the repository or from the inner create are caught by onErrorReturn below
        // and emitted as one DataLoadFailure, so the action stream in the transformer is not
        // terminated.
        return processor.viewModel.repository.getHomeEpisodeListWithHistory(repoKey, webtoonId)
            .toObservable()
            .flatMap { viewDatas -> Observable.create<HomeWebtoonResult> { oe ->
                if (viewDatas.isEmpty()) {
                    // 비어있는 경우 빈 메시지로 실패 처리
                    oe.onNext(HomeWebtoonResult.DataLoadFailure(""))
                } else {
                    // A non-empty list yields the episode list update followed by
                    // DataUpdatedShowBottomButton, in that order.
                    oe.onNext(HomeWebtoonResult.DataUpdatedEpisodeList(viewDatas))
                    oe.onNext(HomeWebtoonResult.DataUpdatedShowBottomButton)
                }
                oe.onComplete()
            }.subscribeOn(processor.viewModel.schedulerProvider.computation())}
            .cast(HomeWebtoonResult::class.java)
            .onErrorReturn(DataSyncErrorMapper)
            .observeOn(processor.viewModel.schedulerProvider.ui())
            .startWith(HomeWebtoonResult.ClearPrevDataEpisodeList)
    }

}
