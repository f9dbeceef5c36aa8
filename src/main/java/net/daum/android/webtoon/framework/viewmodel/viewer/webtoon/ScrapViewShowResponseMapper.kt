/*
 * Decides, from a loaded episode's info, whether the scrap view may open.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * ScrapViewShowProcessor에서 사용
 */
internal object ScrapViewShowResponseMapper : Function<ViewerWebtoonViewData.EpisodeInfo, ViewerManagerResult> {
    override fun apply(t: ViewerWebtoonViewData.EpisodeInfo): ViewerManagerResult {
        return when {
            // Adult works get a failure with a fixed Korean message saying cut sharing is
            // unavailable, and every other episode gets the ScrapViewShow singleton.
            t.isAdult() -> ViewerManagerResult.ScrapViewShowFailure("성인 작품은 컷공유를 할 수 없습니다.")
            else -> ViewerManagerResult.ScrapViewShow
        }
    }
}
