package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * Best Comment 에 대해 처리 (웹툰 뷰어 하단 UI)
 */
suspend fun ViewerWebtoonRepository.bestComments(adForceLoad: Boolean, repoKey: String, episodeInfo: ViewerWebtoonViewData.Episode) =
    getBestComments(adForceLoad, repoKey, episodeInfo.episodeId)
