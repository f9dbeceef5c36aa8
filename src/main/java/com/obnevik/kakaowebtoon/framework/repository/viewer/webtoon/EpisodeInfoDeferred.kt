/*
 * Delegates to getEpisode, passing episodeId by name, and returns the single Episode it yields.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

suspend fun ViewerWebtoonRepository.getEpisodeInfoDeferred(
    repoKey: String,
    episodeId: Long
): ViewerWebtoonViewData.Episode = getEpisode(
    repoKey,
    episodeId = episodeId
)
