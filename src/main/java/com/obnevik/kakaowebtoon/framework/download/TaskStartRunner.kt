/*
 * Runs one episode download for the logged-in user and turns any failure other than cancellation
 * into a failed-download event. That event is posted on the event bus and handed to the progress
 * work manager. Whatever the outcome, a job launched on the downloader's scope then deletes the
 * episode's temp directory, unless the content is flagged alive.
 */
package com.obnevik.kakaowebtoon.framework.download

import com.jalvania.data.io.FileUtils
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus

import java.net.SocketException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

internal class TaskStartRunner(private val downloadTaskData: DownloadTaskData) {

    suspend operator fun invoke() {
        try {
            // The user id is read once here and passed along with the task data.
            val downloadUserId = LoginManager.userId
            EpisodeDownloader.fileDownload(downloadTaskData, downloadUserId)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a failed
            // download.
            throw e
        } catch (e: Exception) {
            Logger.d("task error[$e]", tag = "EpisodeDownloader")

            val error = EpisodeDownloadStatus.DOWNLOAD_FAILED
            // The final flag is true only for SocketException, which marks network drops apart
            // from other errors.
            val currentEvent = KWEvent.EpisodeDownloadEvent(
                error,
                downloadTaskData.episodeId,
                downloadTaskData.contentId,
                downloadTaskData.contentTitle,
                downloadTaskData.episodeTitle,
                -1,
                downloadTaskData.dataSourceKey,
                e is SocketException
            )
            EventBus.post(currentEvent)
            WebtoonProgressWorkManager.start(KoinHelper.getResContext(), currentEvent)
        } finally {
            // Temp files are cleaned up however the download ended
            EpisodeDownloader.downloadScope.launch {
                // When isAliveContent is true the temp files are kept.
                if (!downloadTaskData.isAliveContent) {
                    val path = EpisodeFileHelper.getEpisodeDownloadTempPath(
                        downloadTaskData.contentId, downloadTaskData.episodeId
                    )
                    Logger.d("task delete[$path]", tag = "EpisodeDownloader")
                    FileUtils.deleteAll(path)
                }
            }
        }
    }
}
