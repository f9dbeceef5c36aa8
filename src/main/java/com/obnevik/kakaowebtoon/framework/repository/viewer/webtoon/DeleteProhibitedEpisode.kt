/*
 * Deletes the prohibited-episode record for one id through the local data source.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

internal suspend fun ViewerWebtoonRepository.deleteProhibitedEpisode(episodeId: Long) {
    localDataSource.deleteProhibitedEpisode(episodeId)
}
