package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.model.Meta
import com.jalvania.model.ModelPack
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 뷰어의 좋아요 상태를 업데이트 한다.
 *
 * @param repoKey Caching할 데이터를 구분하기 위한 repository key
 * @param episodeId episode Id
 * @param contentId content Id
 * @param likeCount 좋아요 카운트
 * @return [ModelPack] (내용 없음)
 */
internal suspend fun ViewerWebtoonRepository.updateMyReview(
    repoKey: String,
    episodeId: Long,
    contentId: Long,
    likeCount: Int
): ModelPack<ViewerWebtoonViewData, Meta> {
    return coroutineScope {
        // Both requests run concurrently; if either fails, coroutineScope cancels the other and
        // rethrows.
        val deferredReviewData = async { reviewDataDeferred(repoKey, episodeId) }
        val deferredRecentConfirmed = async { updateCountDeferred(episodeId, contentId, likeCount) }
        var review = deferredReviewData.await()
        if (deferredRecentConfirmed.await() != review.myLikeCount) {
            // Rebuilds the total from the others' likes plus the new value, e.g. noMyCount 10 and
            // likeCount 3 give likeCount 13.
            review = review.copy(likeCount = review.noMyCount + likeCount, myLikeCount = likeCount)
        }

        upsertModelList(
                repoKey = repoKey,
                list = listOf(review)
        )

    }
}
