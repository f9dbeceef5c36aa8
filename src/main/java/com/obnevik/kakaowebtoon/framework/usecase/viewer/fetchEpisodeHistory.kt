/*
 * Fetches episode history through the repository and passes true as the second argument, where
 * fetchEpisode passes false.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

suspend fun ViewerManagerUseCase.fetchEpisodeHistory(
    repoKey: String,
    episodeId: Long
): ViewerWebtoonViewData.EpisodeHistory {
    return repo.getEpisodeHistory(repoKey, true, episodeId)
}
