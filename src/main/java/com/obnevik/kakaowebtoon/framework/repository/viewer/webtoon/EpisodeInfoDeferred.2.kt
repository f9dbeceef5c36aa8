package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * deferred episode infomation
 *
 * @param repoKey Caching할 데이터를 구분하기 위한 repository key
 * @param episodeId episode id
 * @return [ViewerWebtoonViewData.Episode]
 */
internal suspend fun ViewerWebtoonRepository.episodeInfoDeferred(
        repoKey: String,
        episodeId: Long
): ViewerWebtoonViewData.Episode {

    // Passes the call straight to getEpisode; repoKey selects which cached data set is used.
    return this.getEpisode(repoKey, episodeId = episodeId)

}
