/*
 * Builds a download request for one episode from its view data, the fetched download info and the
 * webtoon info, then passes it to EpisodeDownloader and returns its Boolean result.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData

internal suspend fun episodeDownloadResult(contentId: String, data: HomeEpisodeViewData.EpisodeInfo, downloadInfo: DownloadInfo, webtoonInfo: HomeWebtoonViewData.WebtoonInfo): Boolean {
    // contentId and episodeId must be numeric strings, because toLong throws NumberFormatException
    // otherwise; the thumbnail is null when the episode has no asset.
    val downloaderInfo = EpisodeDownloader.DownloaderInfo(
        contentId.toLong(),
        data.episodeId.toLong(),
        downloadInfo.media.totalSize,
        downloadInfo.content.title,
        downloadInfo.episode.title,
        downloadInfo.media.files,
        webtoonInfo.characterImageBUrl,
        downloadInfo.episode.asset?.thumbnailImage,
        webtoonInfo.titleImageBUrl,
        data.dataSourceKey,
        null,
        false
    )

    return EpisodeDownloader.sendDownloadTask(downloaderInfo)
}
