/*
 * Forwards both arguments to getViewerDatasExceptEndDatas and returns its list unchanged.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

suspend fun ViewerWebtoonRepository.getFrontDatasDeferred(
    repoKey: String,
    episodeId: Long
): List<ViewerWebtoonViewData> = getViewerDatasExceptEndDatas(
    repoKey,
    episodeId
)
