/*
 * Wraps loaded episode info unchanged in a ShareEpisode result, with no checks, unlike the
 * scrap-view mapper, which rejects adult works.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * ShareEpisodeProcessor에서 사용
 */
internal object ShareEpisodeResponseMapper : Function<ViewerWebtoonViewData.EpisodeInfo, ViewerManagerResult.ShareEpisode> {
    override fun apply(t: ViewerWebtoonViewData.EpisodeInfo): ViewerManagerResult.ShareEpisode {
        return ViewerManagerResult.ShareEpisode(t)
    }
}
