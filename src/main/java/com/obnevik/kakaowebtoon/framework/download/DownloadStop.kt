/*
 * Stops one episode's download. If it is the running task, the task is cleared and its job is
 * cancelled. Otherwise it is removed from the waiting queue under a lock. Its DB record is deleted
 * in the background when the job was unfinished or the task was queued. The result tells whether
 * anything was stopped.
 */
package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import kotlinx.coroutines.launch

internal suspend fun EpisodeDownloader.downloadStopWork(contentId: Long, episodeId: Long): Boolean {
    val canCancelDownload = nowDownloadingTask?.run {
        this.contentId == contentId && nowDownloadingTask?.episodeId == episodeId
    }
    if (canCancelDownload == true) {
        // Cleared before cancelling, so a repeated stop request for this episode falls through to
        // the queue branch.
        nowDownloadingTask = null

        // 작업이 아직 끝나지 않았으면 DB에서 해당 회차 삭제
        currentTaskJob?.takeIf { !it.isCompleted }?.apply {
            downloadScope.launch { LocalDBManager.deleteDownloadedEpisode(listOf(episodeId)) }
        }

        currentTaskJob?.cancel()
        return true
    } else {
        return synchronized(downloadTaskQueue) {
            val remove = downloadTaskQueue.find {
                it.contentId == contentId && it.episodeId == episodeId
            }?.run {
                // DB 삭제 query 실행
                downloadScope.launch { LocalDBManager.deleteDownloadedEpisode(listOf(episodeId)) }
                // True only if the queue actually removed the task; no match yields false.
                downloadTaskQueue.remove(this)
            } ?: false
            return remove
        }
    }
}
