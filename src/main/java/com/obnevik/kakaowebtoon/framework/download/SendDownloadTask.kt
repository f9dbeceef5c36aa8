package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.logging.Logger
import kotlinx.coroutines.sync.withLock

/**
 * 회차의 다운로드 작업 정보를 큐에 전달
 *
 * @return 이미 큐에 해당 회차의 정보가 존재하거나 큐에 추가 실패하면 false
 */
internal suspend fun EpisodeDownloader.sendDownloadTaskWork(
    downloaderInfo: EpisodeDownloader.DownloaderInfo
): Boolean = mutex.withLock {
    with(downloaderInfo) {
        Logger.d("sendDownloadTask episodeId = ${episodeId} title = $episodeTitle"
            , tag = "EpisodeDownloader")

        val fileList = getFileList(downloaderInfo)
        // 동일 작품 동일회차 정보가 없으면 추가
        downloadTaskQueue.firstOrNull {
            it.contentId == contentId && it.episodeId == episodeId
        }?.run {
            return false
        }
        // 큐에 다운로드 정보 추가 시도
        val downloadTask = DownloadTaskData(contentId, episodeId, contentTitle, episodeTitle,
            fileList, totalSize, fileVersion, isAliveContent, dataSourceKey)

        // The channel gets one Unit per successful add, which wakes the collector once per task.
        downloadTaskQueue.add(downloadTask).also { added ->
            if (added) downloadTaskChannel.send(Unit)
        }
    }
}
