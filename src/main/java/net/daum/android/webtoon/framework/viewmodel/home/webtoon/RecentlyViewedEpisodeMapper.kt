/*
 * Classifies the newest episode data: a HomeEpisodeInfo becomes a recently viewed result carrying
 * it, and every other view data subtype becomes DataUpdatedNoViewedEpisode.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

class RecentlyViewedEpisodeMapper: Function<HomeWebtoonViewData, HomeWebtoonResult> {

    override fun apply(t: HomeWebtoonViewData): HomeWebtoonResult {
        return when (t) {
            is HomeWebtoonViewData.HomeEpisodeInfo -> HomeWebtoonResult.DataUpdatedRecentlyViewedEpisode(t)
            else -> HomeWebtoonResult.DataUpdatedNoViewedEpisode
        }
    }

}
