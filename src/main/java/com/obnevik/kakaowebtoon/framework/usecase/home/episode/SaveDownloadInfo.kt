/*
 * Saves the download info together with the webtoon info through the use case's repository and
 * returns whatever saveDownloadInfoDB returns.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo

internal suspend fun HomeEpisodeUseCase.saveDownloadInfo(downloadInfo: DownloadInfo, webtoonInfo: HomeWebtoonViewData.WebtoonInfo) =
    repo.saveDownloadInfoDB(downloadInfo, webtoonInfo)
