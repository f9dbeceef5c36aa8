/*
 * Handles a file-cache request: if the job already has a file on disk, the listener gets start and
 * completion on the UI dispatcher and nothing is queued; otherwise the job joins the tail of the
 * queue and downloading starts.
 */
package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.coroutines.KDispatcher
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun requestDownloadTask(url: String, callback: WebtoonDownloadManager.DownloadStateListener) {
    val job = WebtoonDownloadManager.DownloadJob.FileCache(url, callback)

    job.getExistsFilePath()?.let {
        withContext(KDispatcher.ui) { notifyDownloadStartAndComplete(callback, it) }
        return
    }

    WebtoonDownloadManager.queueMutex.withLock { WebtoonDownloadManager.downloadQueue.add(job) }

    WebtoonDownloadManager.startDownload()
}
