package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * deferred episode links
 *
 * @param repoKey Caching할 데이터를 구분하기 위한 repository key
 * @param episodeId episode Id
 * @return [ViewerWebtoonViewData.EpisodeLink]
 */
internal suspend fun ViewerWebtoonRepository.episodeLinksDeferred(
        repoKey: String,
        episodeId: Long
): ViewerWebtoonViewData.EpisodeLink {

    // The second argument to getEpisodeLinks is always false on this path.
    return getEpisodeLinks(repoKey, false, episodeId)

}
