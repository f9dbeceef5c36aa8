package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.util.ErrorUtils

/**
 * 알림 정보 조회 에러를 댓글 표시 실패 결과로 바꾼다.
 */
internal object CommentAliveErrorMapper : Function<Throwable, ViewerManagerResult> {
    /**
     * Alive lookup errors reuse CommentShowFailure, so the UI cannot tell them from episode-info
     * failures.
     */
    override fun apply(it: Throwable): ViewerManagerResult {
        val errorMessage: String = ErrorUtils.getErrorMessage(it)
        return ViewerManagerResult.CommentShowFailure(errorMessage)
    }
}
