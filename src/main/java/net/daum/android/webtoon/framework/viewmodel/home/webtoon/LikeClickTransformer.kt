/*
 * Entry point for the like-click processor: when ap.DEBUG is set it logs creation, then flatMaps
 * each LikeClick action through LikeClickActionMapper, which reaches the shared HomeWebtoonAP
 * through this transformer's ap field.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger

class LikeClickTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.LikeClick, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.LikeClick>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "likeClickProcessor create")
        }
        return actions.flatMap(LikeClickActionMapper(this))
    }

}
