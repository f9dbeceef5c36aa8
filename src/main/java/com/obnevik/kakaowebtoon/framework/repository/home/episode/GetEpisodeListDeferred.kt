/*
 * Loads the episode list from the remote source only, then copies it into a new mutable list.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

internal suspend fun getEpisodeListDeferred(
    repository: HomeEpisodeRepository,
    repoKey: String,
    forceLoad: Boolean,
    contentId: String
) = repository.getEpisodeListOnlyRemote(repoKey, forceLoad, contentId).toMutableList()
