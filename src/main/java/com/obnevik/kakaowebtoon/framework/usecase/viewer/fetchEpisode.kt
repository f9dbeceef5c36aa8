/*
 * Fetches an episode through the use case's repository and always passes false as the second
 * argument to getEpisode.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

suspend fun ViewerManagerUseCase.fetchEpisode(
    repoKey: String,
    episodeId: Long
): ViewerWebtoonViewData.Episode {
    return repo.getEpisode(repoKey, false, episodeId)
}
