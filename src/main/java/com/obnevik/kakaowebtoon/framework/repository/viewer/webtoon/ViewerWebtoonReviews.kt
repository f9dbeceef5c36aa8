/*
 * Turns remote review lookups into episode like-count view data. remoteCoLoadThumbUp makes one
 * episode-review call and maps it through thumbUp, which puts -1 in the personal-count slot.
 * remoteRefreshThumbUp runs the total and personal lookups concurrently and merges them. Those two
 * helpers catch exceptions and fall back to 0 or -1, while remoteCoLoadThumbUp has no catch of its
 * own.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerEpisodeReviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerMyReviewApiData
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 에피소드 리뷰를 조회해 좋아요 수를 [ViewerWebtoonViewData.EpisodeThumbUp] 으로 변환한다.
 */
internal suspend fun remoteCoLoadThumbUp(
    remoteDataSource: ViewerWebtoonRemoteDataSource,
    episodeId: Long,
): ViewerWebtoonViewData.EpisodeThumbUp =
    ApiHelper.checkCoroutineResponse(
        false,
        call = { remoteDataSource.api.getEpisodeReview(episodeId) },
        success = { success: ApiResponse.ApiSuccess<ViewerEpisodeReviewApiData> -> thumbUp(episodeId, success) },
    )

// 좋아요 수가 없으면 0 으로 채운다.
internal fun thumbUp(
    episodeId: Long,
    success: ApiResponse.ApiSuccess<ViewerEpisodeReviewApiData>,
): ViewerWebtoonViewData.EpisodeThumbUp {
    val likeCount = success.result?.likeCount ?: 0L
    // The single total fills both count slots. -1 marks the personal count as not loaded, e.g.
    // likeCount 12 gives (id, 12, 12, -1, false).
    return ViewerWebtoonViewData.EpisodeThumbUp(episodeId, likeCount, likeCount, -1, false)
}

/**
 * 전체 좋아요 수와 내 좋아요 수를 동시에 조회해 합친다.
 */
internal suspend fun remoteRefreshThumbUp(
    remoteDataSource: ViewerWebtoonRemoteDataSource,
    episodeId: Long,
): ViewerWebtoonViewData.EpisodeThumbUp = coroutineScope {
    // Both lookups start inside coroutineScope, so they run concurrently and the function returns
    // only after both finish.
    val totalCountDeferred = async { totalLikeCount(remoteDataSource, episodeId) }
    val myLikeCountDeferred = async { myLikeCount(remoteDataSource, episodeId) }
    // The total is awaited before the personal count, but the two requests are already in flight,
    // so this order does not add latency.
    val totalCount = totalCountDeferred.await()
    ViewerWebtoonViewData.EpisodeThumbUp(
        episodeId,
        totalCount,
        totalCount,
        myLikeCountDeferred.await(),
        false,
    )
}

// 실패하거나 값이 없으면 -1 을 돌려준다.
internal suspend fun myLikeCount(
    remoteDataSource: ViewerWebtoonRemoteDataSource,
    episodeId: Long,
): Int {
    // A failure and a missing value both give -1, the same value thumbUp uses for an unloaded
    // personal count.
    return try {
        ApiHelper.checkCoroutineResponse(
            false,
            call = { remoteDataSource.api.getMyReview(episodeId) },
            success = { success: ApiResponse.ApiSuccess<ViewerMyReviewApiData> ->
                success.result?.likeCount ?: -1
            },
        )
    } catch (e: Exception) {
        -1
    }
}

// 실패하거나 값이 없으면 0 을 돌려준다.
internal suspend fun totalLikeCount(
    remoteDataSource: ViewerWebtoonRemoteDataSource,
    episodeId: Long,
): Long {
    return try {
        ApiHelper.checkCoroutineResponse(
            false,
            call = { remoteDataSource.api.getEpisodeReview(episodeId) },
            success = { success: ApiResponse.ApiSuccess<ViewerEpisodeReviewApiData> ->
                success.result?.likeCount ?: 0L
            },
        )
    } catch (e: Exception) {
        // A failed call gives 0, so callers cannot tell it apart from an episode with no likes.
        0L
    }
}
