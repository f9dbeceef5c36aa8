package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * 추천 정보에 대해 처리
 */
suspend fun ViewerWebtoonRepository.recommendations(repoKey: String, episodeInfo: ViewerWebtoonViewData.Episode, adForceLoad: Boolean) =
    getRecommendations(repoKey, episodeInfo.contentId, adForceLoad)
