/*
 * Builds the list of files to download for one episode from its downloader info. Optional content
 * and episode thumbnails and the title image come first, each with a type suffix appended to its
 * URL. Then comes one entry per media file, as AliveMediaFile or as ImageMediaFile with width and
 * height, depending on isAliveContent.
 */
package com.obnevik.kakaowebtoon.framework.download

import com.obnevik.kakaowebtoon.framework.download.DownloadMediaFile.AliveMediaFile
import com.obnevik.kakaowebtoon.framework.download.DownloadMediaFile.ContentThumbnailMediaFile
import com.obnevik.kakaowebtoon.framework.download.DownloadMediaFile.EpisodeThumbnailMediaFile
import com.obnevik.kakaowebtoon.framework.download.DownloadMediaFile.ImageMediaFile
import com.obnevik.kakaowebtoon.framework.download.DownloadMediaFile.TitleImageMediaFile

internal suspend fun EpisodeDownloader.getFileListWork(
    downloaderInfo: EpisodeDownloader.DownloaderInfo
): ArrayList<DownloadMediaFile> = with(downloaderInfo) {
    val downloadFileList = ArrayList<DownloadMediaFile>()

    // A null URL just skips that entry, so the list may hold only media files.
    contentThumbnailUrl?.run {
        downloadFileList.add(
            ContentThumbnailMediaFile(
                this + getTypeSuffix(this)
            )
        )
    }

    episodeThumbnailUrl?.run {
        downloadFileList.add(EpisodeThumbnailMediaFile(this + getTypeSuffix(this), isAliveContent))
    }

    titleImageUrl?.run {
        downloadFileList.add(TitleImageMediaFile(this + getTypeSuffix(this)))
    }

    // Media entries keep their input order and all carry this episode's content and episode ids.
    mediaFiles.map {
        if (isAliveContent) {
            downloadFileList.add(
                AliveMediaFile(
                    url = it.url,
                    contentId = contentId,
                    episodeId = episodeId
                )
            )
        } else {
            downloadFileList.add(
                ImageMediaFile(
                    url = it.url,
                    width = it.width,
                    height = it.height,
                    contentId = contentId,
                    episodeId = episodeId
                )
            )
        }
    }

    // Adding is unconditional, so duplicates in the input stay duplicated.
    downloadFileList
}
