package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * Review 정보에 대해 처리
 */
suspend fun ViewerWebtoonRepository.review(repoKey: String, episodeInfo: ViewerWebtoonViewData.Episode, adForceLoad: Boolean) =
    getReview(repoKey, episodeInfo.episodeId, adForceLoad)
