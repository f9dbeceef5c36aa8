/*
 * Clears myDownloadedRepo's cached data stored under that repository's own key.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

internal suspend fun HomeEpisodeUseCase.homeEpisodeUseCaseDownloadCompleteRefresh() {
    myDownloadedRepo.clearCacheData(myDownloadedRepo.getRepoKey())
}
