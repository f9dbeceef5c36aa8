/*
 * Reads the like count from a successful my-review response and falls back to 0 when the result is
 * null.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerMyReviewApiData

internal fun putMyReviewLikeCount(
    apiSuccess: ApiResponse.ApiSuccess<ViewerMyReviewApiData>
): Int = apiSuccess.result?.likeCount ?: 0
