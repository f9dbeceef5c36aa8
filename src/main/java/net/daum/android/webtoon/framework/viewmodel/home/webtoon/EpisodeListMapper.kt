/*
 * Wraps a list of view data in DataUpdatedEpisodeList, passing the list through unchanged,
 * including an empty one.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData

internal object EpisodeListMapper : Function<List<HomeWebtoonViewData>, HomeWebtoonResult.DataUpdatedEpisodeList> {
    override fun apply(it: List<HomeWebtoonViewData>): HomeWebtoonResult.DataUpdatedEpisodeList {
        return HomeWebtoonResult.DataUpdatedEpisodeList(it)
    }
}
