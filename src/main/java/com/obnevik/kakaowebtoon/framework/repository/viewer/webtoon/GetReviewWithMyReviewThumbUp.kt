/*
 * Fetches an episode's total review count and the user's own like count in parallel, then combines
 * them into one thumb-up summary.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.getReviewWithMyReviewThumbUp(
    remoteDataSource: ViewerWebtoonRemoteDataSource,
    episodeId: Long
): ViewerWebtoonViewData.EpisodeThumbUp {
    // Both requests start before either is awaited, so they run at the same time in the caller's
    // scope.
    val episodeTotalReviewDeferred = async {
        remoteDataSource.countTotalEpisodeReviews(episodeId)
    }
    val myLikeCountDeferred = async {
        remoteDataSource.countMyLikes(episodeId)
    }

    val totalReviewCount = episodeTotalReviewDeferred.await()
    val myLikeCount = myLikeCountDeferred.await()

    // A negative like count is treated as no own likes: a total of 10 with 3 likes gives noMyCount
    // 7, and with -1 it gives 10.
    return ViewerWebtoonViewData.EpisodeThumbUp(
        episodeId = episodeId,
        totalCount = totalReviewCount,
        noMyCount = if (myLikeCount < 0) totalReviewCount else totalReviewCount - myLikeCount,
        myLikeCount = myLikeCount,
        myReviewLoad = true
    )
}
