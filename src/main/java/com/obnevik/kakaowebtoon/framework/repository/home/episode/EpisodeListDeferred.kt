/*
 * Passes every argument unchanged to the repository's episode list lookup and returns its result
 * as is.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

internal suspend fun episodeListDeferred(
    repository: HomeEpisodeRepository,
    repoKey: String,
    forceLoad: Boolean,
    contentId: String,
    updatedData: HomeEpisodeViewData.EpisodeInfo
) = repository.getEpisodeList(repoKey, forceLoad, contentId, updatedData)
