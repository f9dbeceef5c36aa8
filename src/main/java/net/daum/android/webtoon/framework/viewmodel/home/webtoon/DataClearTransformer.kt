/*
 * Turns DataClear actions into an empty result stream by passing each one to DataClearFlatMap,
 * which clears cache through this transformer's ap.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger

internal class DataClearTransformer(val ap : HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataClear, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.DataClear>) : ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI,"dataClearProcessor create")

        // The output completes only after the action stream completes.
        return actions.flatMap(DataClearFlatMap(this))
    }

}
