package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

/**
 * Delegates straight to getEpisodeMediaDatas, with no filtering or mapping here.
 */
suspend fun ViewerWebtoonRepository.mediaDatas(repoKey: String, episodeId: Long):List<ViewerWebtoonViewData> = getEpisodeMediaDatas(repoKey, episodeId)
