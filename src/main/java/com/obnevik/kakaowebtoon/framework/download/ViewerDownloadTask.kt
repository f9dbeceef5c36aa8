/*
 * Routes a viewer request by its URL: web URLs become a viewer job at the front of the queue with
 * the callback attached, while any other value is treated as a local file path and answered at
 * once on the UI dispatcher.
 */
package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.coroutines.KDispatcher
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun viewerDownloadTask(
    url: String,
    contentId: Long,
    episodeId: Long,
    callback: (url: String?, error: Exception?) -> Unit
) = when {
    // The case-insensitive prefix check matches both "http" and "https" addresses.
    url.startsWith("http", ignoreCase = true) -> {
        val job = WebtoonDownloadManager.DownloadJob.Viewer(
            contentId = contentId,
            episodeId = episodeId,
            downloadUrl = url,
        ).apply { addCallback(callback) }

        WebtoonDownloadManager.queueMutex.withLock { WebtoonDownloadManager.downloadQueue.addFirst(job) }
        WebtoonDownloadManager.startDownload()
    }
    else -> {
        // 로컬 파일이 이미 있으면 바로 콜백
        File(url).takeIf { it.exists() && it.length() != 0L }?.let {
            // An existing non-empty file yields (url, null); a missing or zero-length file yields
            // (null, FileNotFoundException).
            withContext(KDispatcher.ui) { callback(url, null) }
        } ?: withContext(KDispatcher.ui) { callback(null, FileNotFoundException(url)) }
    }
}
