/*
 * Returns the remote data source's models for the episode id, with no further processing.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.model.Model

suspend fun ViewerWebtoonRepository.getEpisodeForPass(episodeId: Long): List<Model> = this.remoteDataSource.getEpisode(episodeId)
