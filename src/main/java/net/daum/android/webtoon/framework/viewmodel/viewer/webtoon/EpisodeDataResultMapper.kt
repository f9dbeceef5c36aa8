/*
 * Wraps a list of viewer data items into a DataUpdatedEpisodeData result, as an Rx Function usable
 * in map.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataUpdatedEpisodeData

/**
 * A stateless object, so one shared instance serves every caller.
 */
internal object EpisodeDataResultMapper :
    Function<List<ViewerWebtoonViewData>, DataUpdatedEpisodeData> {

    override fun apply(
        response: List<ViewerWebtoonViewData>
    ): DataUpdatedEpisodeData {
        return DataUpdatedEpisodeData(response)
    }
}
