/*
 * Both functions forward repoKey and episodeId to getEpisodeMediaDatas, so they return the same
 * list.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

suspend fun ViewerWebtoonRepository.getMediaDatasDeferred(
    repoKey: String,
    episodeId: Long
): List<ViewerWebtoonViewData> = getEpisodeMediaDatas(
    repoKey,
    episodeId
)

suspend fun ViewerWebtoonRepository.mediaDatas(repoKey: String, episodeId: Long):List<ViewerWebtoonViewData> = getEpisodeMediaDatas(repoKey, episodeId)
