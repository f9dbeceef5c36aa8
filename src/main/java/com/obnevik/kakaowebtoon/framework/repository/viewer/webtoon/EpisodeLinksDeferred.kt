package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * Returns the awaited getEpisodeLinks result, with false fixed as its second argument.
 */
suspend fun ViewerWebtoonRepository.getEpisodeLinksDeferred(
    repoKey: String,
    episodeId: Long
): ViewerWebtoonViewData.EpisodeLink = getEpisodeLinks(
    repoKey,
    false,
    episodeId
)
