/*
 * On each emitted signal, takes the next queued download task and starts downloading it; an empty
 * queue turns the signal into a no-op.
 */
package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.logging.Logger
import kotlinx.coroutines.flow.FlowCollector

internal object DownloadTaskCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val downloadTask = EpisodeDownloader.downloadTaskQueue.poll()

        if (downloadTask != null) {
            Logger.d("downloadInfoFlow.collect ${downloadTask.episodeId}", tag="EpisodeDownloader")
            EpisodeDownloader.startDownload(downloadTask)
        }
    }
}
