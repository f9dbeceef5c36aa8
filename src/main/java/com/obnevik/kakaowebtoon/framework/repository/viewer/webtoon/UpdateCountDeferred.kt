package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * deferred myreview
 *
 * @param episodeId episode Id
 * @param contentId content Id
 * @param likeCount 좋아요 카운트
 * @return 내가 좋아요를 한 총 개수
 */
internal suspend fun ViewerWebtoonRepository.updateCountDeferred(
        episodeId: Long,
        contentId: Long,
        likeCount: Int
): Int? {

    // The returned count is what updateMyReview compares with the cached myLikeCount.
    return remoteDataSource.putMyReview(episodeId, contentId, likeCount)

}
