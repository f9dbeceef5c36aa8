/*
 * Wraps fetched episode info unchanged in a ScorePopupShow result; ScoreShowFlatMapper uses it as
 * the success step after the repository fetch.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal object ScorePopupShowMapper: Function<ViewerWebtoonViewData.EpisodeInfo, ViewerCommonResult.ScorePopupShow> {

    override fun apply(response: ViewerWebtoonViewData.EpisodeInfo): ViewerCommonResult.ScorePopupShow {
        return ViewerCommonResult.ScorePopupShow(response)
    }
}
