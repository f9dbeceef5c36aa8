/*
 * Pulls the alive info out of loaded alive data and wraps it for sharing.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * ShareAliveProcessor에서 사용
 */
internal object ShareAliveResponseMapper : Function<List<ViewerWebtoonViewData>, ViewerManagerResult.ShareAlive> {
    override fun apply(t: List<ViewerWebtoonViewData>): ViewerManagerResult.ShareAlive {
        // Only the first element is read and cast, so an empty list or a different first type
        // throws, and the flat mapper's onErrorReturn turns that into a failure.
        val aliveInfo = t[0] as ViewerWebtoonViewData.AliveInfo
        return ViewerManagerResult.ShareAlive(aliveInfo)
    }
}
