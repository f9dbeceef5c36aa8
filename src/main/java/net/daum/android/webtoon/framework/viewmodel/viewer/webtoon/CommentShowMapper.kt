/*
 * Wraps fetched episode info unchanged in a CommentShow result. CommentShowFlatMap uses it on the
 * non-alive path before casting to ViewerManagerResult.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * 뷰어 데이터 응답 결과로 데이터 메시지 구성해준다.
 */
internal object CommentShowMapper : Function<ViewerWebtoonViewData.EpisodeInfo, ViewerManagerResult.CommentShow> {
    override fun apply(response: ViewerWebtoonViewData.EpisodeInfo): ViewerManagerResult.CommentShow {
        return ViewerManagerResult.CommentShow(response)
    }
}
