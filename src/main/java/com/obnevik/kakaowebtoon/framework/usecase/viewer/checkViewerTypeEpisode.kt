/*
 * Forwards the repository key and episode id to the use case's repository check and returns the
 * Episode data it gives back.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

suspend fun ViewerManagerUseCase.checkViewerTypeEpisode(
    repoKey: String,
    episodeId: Long
): ViewerWebtoonViewData.Episode {
    return repo.checkEpisodeViewerType(repoKey, episodeId)
}
