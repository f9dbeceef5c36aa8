package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

/**
 * 알림 정보 조회 결과의 첫 데이터로 댓글 알림 표시 결과를 구성한다.
 */
internal object CommentAliveInfoMapper : Function<List<ViewerWebtoonViewData>, ViewerManagerResult.CommentAliveShow> {
    override fun apply(aliveData: List<ViewerWebtoonViewData>): ViewerManagerResult.CommentAliveShow {
        // An empty list or a first item that is not AliveInfo throws; CommentShowFlatMap turns
        // that into CommentShowFailure.
        val info = aliveData[0] as ViewerWebtoonViewData.AliveInfo
        return ViewerManagerResult.CommentAliveShow(info)
    }
}
