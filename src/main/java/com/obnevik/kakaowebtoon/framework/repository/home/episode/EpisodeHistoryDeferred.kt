/*
 * Reads the local episode history for a content; contentId must parse as a Long, or toLong throws.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

internal suspend fun episodeHistoryDeferred(
    repository: HomeEpisodeRepository,
    contentId: String,
) = repository.localDataSource.getEpisodeHistoryListExceptAlive(contentId.toLong())
