/*
 * Suspend handler for a successful read-episode response; it returns without reading the response.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.data.viewer.ViewerReadEpisodeApiData

internal suspend fun sendReadEpisodeSuccess(
    apiSuccess: ApiResponse.ApiSuccess<ViewerReadEpisodeApiData>
) {
}
