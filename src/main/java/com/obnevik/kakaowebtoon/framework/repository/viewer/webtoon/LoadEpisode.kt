/*
 * Loads one episode by forwarding the key and id to the repository's getEpisode.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

internal suspend fun ViewerWebtoonRepository.loadEpisode(
    repoKey: String,
    episodeId: Long
): ViewerWebtoonViewData.Episode {
    return getEpisode(repoKey, episodeId = episodeId)
}
