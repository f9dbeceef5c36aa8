/*
 * Saves the episode's currentViewerType to local storage, keyed by its contentId.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

internal suspend fun ViewerWebtoonRepository.updateViewerTypeOfEpisode(episodeInfo: ViewerWebtoonViewData.Episode) {
    localDataSource.updateViewerType(episodeInfo.contentId, episodeInfo.currentViewerType)
}
