/*
 * Fetches one episode by id from the remote data source only.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

internal suspend fun ViewerWebtoonRepository.getEpisodeFromRemote(episodeId: Long) =
    remoteDataSource.getEpisode(episodeId)
