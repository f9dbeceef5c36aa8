package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.coroutines.KDispatcher
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun requestDownloadTask(url: String, callback: WebtoonDownloadManager.DownloadStateListener) {
    val job = WebtoonDownloadManager.DownloadJob.FileCache(url, callback)

    // When the file is already cached, the listener is told on the UI thread and nothing is queued
    // or started.
    job.existsFilePath?.let {
        withContext(KDispatcher.ui) { notifyExistingFile(callback, url = it) }
        return
    }

    WebtoonDownloadManager.queueMutex.withLock { WebtoonDownloadManager.downloadQueue.add(job) }

    WebtoonDownloadManager.startDownload()
}
