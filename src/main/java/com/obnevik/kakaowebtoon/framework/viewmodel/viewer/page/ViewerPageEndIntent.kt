package com.obnevik.kakaowebtoon.framework.viewmodel.viewer.page

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Sealed so the when in processUseCase stays exhaustive; a new intent must get a branch there.
 */
sealed class ViewerPageEndIntent : ViewIntent {
    data class DataLoad(val episodeId: Long) : ViewerPageEndIntent() // 마지막 페이지 로딩
    data class AdDataLoad(val episodeId: Long, val contentId: Long) : ViewerPageEndIntent() // 마지막 페이지 애드 로딩
    data class PutMyReviews(val contentId: Long, val episodeId: Long, val likeCount: Int) : ViewerPageEndIntent() //좋아요 업데이트
    data class GetMyReviews(val episodeId: Long) : ViewerPageEndIntent() //현재 회차 좋아요 조회
}
