/*
 * Builds one viewer job per URL, puts them all ahead of pending work under the queue lock, then
 * starts downloading.
 */
package com.obnevik.kakaowebtoon.framework.download

import kotlinx.coroutines.sync.withLock

internal suspend fun enqueueViewerDownloads(contentId: Long, episodeId: Long, urlList: List<String>) {
    val downloadJobs = urlList.map { url ->
        WebtoonDownloadManager.DownloadJob.Viewer(
            contentId = contentId,
            episodeId = episodeId,
            downloadUrl = url,
        )
    }

    WebtoonDownloadManager.queueMutex.withLock {
        // Inserting at index 0 keeps the URLs in list order, in front of any jobs already queued.
        WebtoonDownloadManager.downloadQueue.addAll(0, downloadJobs)
    }

    // Only the first job's key is cleared; an empty list clears nothing.
    downloadJobs.firstOrNull()?.let { WebtoonDownloadManager.eventSendHistory.remove(it.episodeKey) }

    WebtoonDownloadManager.startDownload()
}
