/*
 * Shows download progress as a notification through WorkManager. start packs an episode download
 * event into input data and enqueues a unique work named TAG, and doWork reads those values back
 * to build and send a push. While a work under TAG is unfinished, further progress updates are
 * dropped, but a finished status replaces it. stop cancels the unique work, and cancel asks
 * PushNotiManager to cancel a push by the hash of a fixed id string.
 */
package com.obnevik.kakaowebtoon.framework.download

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.notification.Push
import com.obnevik.kakaowebtoon.framework.notification.PushNotiManager
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus

/**
 * WebtoonProgressWorkManager 은 다운로드 진행 상태 알림을 업데이트 한다.
 */
class WebtoonProgressWorkManager(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    companion object {
        private const val DEBUG = false
        private const val TAG = "WebtoonProgressWorkManager"

        fun start(context: Context, downloadInfo: KWEvent.EpisodeDownloadEvent) {

            // Ids are stored as strings, so a missing key reaches doWork as null and shows up as
            // "null" inside the push id and URL.
            val workData = Data.Builder()
                .putString("contentId", downloadInfo.contentId.toString())
                .putString("episodeId", downloadInfo.episodeId.toString())
                .putString("contentTitle", downloadInfo.contentTitle)
                .putString("episodeTitle", downloadInfo.episodeTitle)
                .putInt("progress", downloadInfo.progress)
                .putString("episodeDownloadStatus", downloadInfo.episodeDownloadStatus.name)

            val workRequest = OneTimeWorkRequestBuilder<WebtoonProgressWorkManager>()
                .setInputData(workData.build()).build()

            // 다운로드 완료면 기존 워커를 대체하고, 아니면 기존 워커를 유지함.
            val existingPolicy = if (downloadInfo.episodeDownloadStatus == EpisodeDownloadStatus.DOWNLOAD_FINISHED) {
                // A finished status must not be lost behind a pending update, so it cancels any
                // queued or running work and takes its place.
                ExistingWorkPolicy.REPLACE
            } else {
                // Intermediate progress is ignored while earlier work is unfinished, e.g. a 40%
                // update is dropped if the 30% work has not completed yet.
                ExistingWorkPolicy.KEEP
            }
            WorkManager.getInstance(context).enqueueUniqueWork(
                TAG,
                existingPolicy,
                workRequest
            )
        }

        fun cancel(context: Context) {
            PushNotiManager.cancelPush(context, "PUSH_ID_DOWNLOAD_PROGRESS".hashCode())
        }

        fun stop(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(TAG)
        }


    }

    /**
     * Worker.doWork is synchronous and runs on WorkManager's background executor.
     */
    override fun doWork(): Result {
        updateDownloadNotification(
            // 알림에 대한 push id 로 들어가고 다운로드 적용 및 정보를 위해 contentId, episodeId로 구성됨.
            inputData.getString("contentId"),
            inputData.getString("episodeId"),
            inputData.getString("contentTitle"),
            inputData.getString("episodeTitle"),
            inputData.getInt("progress", 0),
            inputData.getString("episodeDownloadStatus")
        )

        // Success is returned once the push is sent, so WorkManager never retries this work.
        return Result.success()
    }

    private fun updateDownloadNotification(
        contentId: String?,
        episodeId: String?,
        contentTitle: String?,
        episodeTitle: String?,
        progress: Int,
        episodeDownloadStatus: String?
    ) {
        // A null status falls back to DOWNLOADABLE, while a name missing from
        // EpisodeDownloadStatus makes valueOf throw and fails the work.
        val push = Push.Builder()
            .setPushId("PUSH_ID_DOWNLOAD_PROGRESS/$contentId/$episodeId")
            .setPushType("DOWNLOAD_PROGRESS")
            // 제목
            .setContentTitle(contentTitle)
            .setProgress(progress)

            .setUrl("kakaowebtoon://my-page-download/$contentId/$episodeId")

            .setContentText(episodeTitle)
            .setEpisodeDownloadStatus(
                EpisodeDownloadStatus.valueOf(
                    episodeDownloadStatus ?: EpisodeDownloadStatus.DOWNLOADABLE.name
                )
            )

            // contentId, episodeId 등록
            .setContentId(contentId)
            .setEpisodeId(episodeId)
            .build()


        // 다운완료면 업데이트 했으니 업데이트 되게 만듬.
        if (episodeDownloadStatus == EpisodeDownloadStatus.DOWNLOAD_FINISHED.name) {
            // The status is compared by enum name because it arrives as the string written by
            // start.
            EventBus.post(KWEvent.MyDownloadedRefresh())
        }

        PushNotiManager.sendPush(applicationContext, push)

    }
}
