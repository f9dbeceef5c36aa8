package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * deferred media data
 *
 * @param repoKey Caching할 데이터를 구분 하기 위한 repository key
 * @param episodeId episode id
 * @return [ViewerWebtoonViewData] list
 */
internal suspend fun ViewerWebtoonRepository.mediaDatasDeferred(
        repoKey: String,
        episodeId: Long
): List<ViewerWebtoonViewData> {
    // Returns the list from getEpisodeMediaDatas unchanged, with no filtering.
    return getEpisodeMediaDatas(repoKey, episodeId)
}
