/*
 * Finds the episode the action refers to in the loaded home view data. If it is there, asks the
 * repository to select it and maps the outcome through EpisodeSelectMapper; otherwise yields
 * PaymentModeNoOp.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class EpisodeSelectRepositoryMapper(val actionMapper: EpisodeSelectActionMapper, val action: HomeWebtoonAction.PaymentModeEpisodeSelect, val repoKey: String, val webtoonId :Long) : Function<List<HomeWebtoonViewData>, SingleSource<out HomeWebtoonResult>> {

    override fun apply(viewDataList: List<HomeWebtoonViewData>): SingleSource<out HomeWebtoonResult> {
        // Only HomeEpisodeInfo entries are searched, and if several share the episode id the first
        // one wins.
        val selectedInfo = viewDataList.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>().firstOrNull { it.episodeId == action.episodeId }
        return if (selectedInfo != null) actionMapper.transformer.ap.repository.selectEpisode(repoKey, webtoonId, selectedInfo).map(EpisodeSelectMapper(this))
        else Single.just(HomeWebtoonResult.PaymentModeNoOp)
    }
}
