/*
 * Forwards the key, force flag and content id to fetch the notice for that content.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

internal suspend fun noticeInfoDeferred(
    repository: HomeEpisodeRepository,
    repoKey: String,
    forceLoad: Boolean,
    contentId: String,
) = repository.getContentNotice(repoKey, forceLoad, contentId)
