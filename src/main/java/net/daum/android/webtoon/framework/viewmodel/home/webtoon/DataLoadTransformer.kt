/*
 * Entry point for DataLoad actions. Each action is flat-mapped through a new DataLoadFlatMapper,
 * so loads for successive actions run concurrently and their results merge into one stream.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class DataLoadTransformer(val viewModel: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataLoad, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.DataLoad>): ObservableSource<HomeWebtoonResult> {
        if (viewModel.DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor create")
        return actions.flatMap(DataLoadFlatMapper(this))
    }

}
