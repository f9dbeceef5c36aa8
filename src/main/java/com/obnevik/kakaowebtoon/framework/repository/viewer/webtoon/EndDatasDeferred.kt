/*
 * Forwards repoKey, episodeId and adForceLoad unchanged to getViewerEndData and returns its list.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

suspend fun ViewerWebtoonRepository.getEndDatasDeferred(
    repoKey: String,
    episodeId: Long,
    adForceLoad: Boolean
): List<ViewerWebtoonViewData> = getViewerEndData(
    repoKey,
    episodeId,
    adForceLoad
)
