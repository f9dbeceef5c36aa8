/*
 * Entry point for DataSort actions, flat-mapping each one through a new DataSortFlatMapper.
 * Earlier sorts are not cancelled, so their results can interleave with later ones.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class DataSortTransformer(val viewModel: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataSort, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.DataSort>): ObservableSource<HomeWebtoonResult> {
        if (viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataSortProcessor create")
        return actions.flatMap(DataSortFlatMapper(this))
    }

}
