/*
 * Wraps the episode info loaded for a viewer type change in a DataChanged result, serving as the
 * success mapping in the flat mapper's stream.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal object ViewerTypeChangeMapper : Function<ViewerWebtoonViewData.EpisodeInfo, ViewerManagerResult.DataChanged> {

    override fun apply(response: ViewerWebtoonViewData.EpisodeInfo): ViewerManagerResult.DataChanged {
        return ViewerManagerResult.DataChanged(response)
    }
}
