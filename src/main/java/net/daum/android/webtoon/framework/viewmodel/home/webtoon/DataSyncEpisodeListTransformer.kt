/*
 * Entry point for DataSyncEpisodeList actions. Each action is flat-mapped through a new
 * DataSyncEpisodeListFlatMapper, and the results merge into one stream without cancelling earlier
 * syncs.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class DataSyncEpisodeListTransformer(val viewModel: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataSyncEpisodeList, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.DataSyncEpisodeList>): ObservableSource<HomeWebtoonResult> {
        if (viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataSyncEpisodeListProcessor create")
        return actions.flatMap(DataSyncEpisodeListFlatMapper(this))
    }

}
