/*
 * Returns the episode's media list from the repository and passes the caller's download flag
 * unchanged to getEpisodeMediaDatasAndDownloadIfNeed.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

suspend fun ViewerManagerUseCase.fetchMediaDatas(
    repoKey: String,
    episodeId: Long,
    download: Boolean
): List<ViewerWebtoonViewData> {
    return repo.getEpisodeMediaDatasAndDownloadIfNeed(repoKey, episodeId, download)
}
