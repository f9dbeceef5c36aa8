/*
 * Connects the stream of reload actions to ReloadActionFlatMapper. flatMap starts each action's
 * load without cancelling earlier ones, so the results of overlapping reloads merge in arrival
 * order.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class ReloadActionTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.DataLoadForReload, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.DataLoadForReload>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) { Logger.info(Logger.Tag.MVI, "dataLoadForReloadProcessor create") }
        return actions.flatMap(ReloadActionFlatMapper(this))
    }
}
