/*
 * Fetches an episode's banner items through the repository only when isGidamooPlus is set.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * 기다무 배너에 대해 처리.
 */
suspend fun ViewerWebtoonRepository.gidamooBanner(episodeInfo: ViewerWebtoonViewData.Episode)  :List<ViewerWebtoonViewData>{
    return if (episodeInfo.isGidamooPlus) {
        getGidamooBanner(episodeInfo)
    } else {
        // Other episodes yield an empty list rather than null.
        emptyList()
    }
}
