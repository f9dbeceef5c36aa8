package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * 광고 정보에 대해 처리
 */
suspend fun ViewerWebtoonRepository.advertisements(repoKey: String, episodeInfo: ViewerWebtoonViewData.Episode, adForceLoad: Boolean) =
    getAdvertisements(repoKey, episodeInfo.contentId, episodeInfo.episodeId, adForceLoad)
