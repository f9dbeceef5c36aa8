/*
 * Flat-maps every select-all request action into its own result stream through
 * SelectedAllRequestActionMapper, so overlapping requests can interleave. The mapper reads the
 * repository, schedulers and debug flag from the ap passed here.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class SelectedAllRequestTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.AllItemSelectedRequest, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.AllItemSelectedRequest>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "selectedAllRequestProcessor create")
        return actions.flatMap(SelectedAllRequestActionMapper(this))
    }
}
