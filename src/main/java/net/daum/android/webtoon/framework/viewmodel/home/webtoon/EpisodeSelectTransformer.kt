/*
 * Entry point for the episode-select processor: when ap.DEBUG is set it logs creation, then
 * flatMaps every action through EpisodeSelectActionMapper, which reaches the shared HomeWebtoonAP
 * through this transformer.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger

class EpisodeSelectTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.PaymentModeEpisodeSelect, HomeWebtoonResult> {

    override fun apply(actions: Observable<HomeWebtoonAction.PaymentModeEpisodeSelect>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) {
            Logger.info(Logger.Tag.MVI, "episodeSelectProcessor create")
        }
        return actions.flatMap(EpisodeSelectActionMapper(this))
    }

}
