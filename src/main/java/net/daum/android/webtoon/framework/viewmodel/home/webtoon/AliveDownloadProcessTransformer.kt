/*
 * Feeds each AliveDownloadProcess action to an AliveDownloadProcessFlatMap, which reaches the
 * repository, schedulers and debug flag through this transformer's ap.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger

internal class AliveDownloadProcessTransformer(val ap : HomeWebtoonAP)
    : ObservableTransformer<HomeWebtoonAction.AliveDownloadProcess, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.AliveDownloadProcess>) : ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "aliveDownloadProcessProcessor create")

        // flatMap subscribes to every action's request at once, so results from overlapping
        // actions interleave in completion order.
        return actions.flatMap(AliveDownloadProcessFlatMap(this))
    }

}
