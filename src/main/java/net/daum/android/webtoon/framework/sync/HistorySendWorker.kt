/*
 * Uploads one episode's locally stored viewing history to the server as a background job.
 * getWorker builds the request that carries the episode id. doWork checks that id and the login
 * state, then sendHistory turns the local history entry into a JSON body and blocks on the
 * returned Single until the call ends. A thrown error asks WorkManager to retry. A missing entry
 * or an unsupported content type ends as success without sending anything.
 */
package net.daum.android.webtoon.framework.sync

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.remote.interactor.HistorySyncInteractor
import net.daum.android.webtoon.framework.util.DateUtils

class HistorySendWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        // -1 is the fallback when the key is absent, so a request built without getWorker fails
        // here instead of being retried.
        val episodeId = inputData.getLong(KEY_EPISODE_ID, -1)

        if (episodeId < 0 || WebtoonUserManager.instance.isLogin.not()) {
            return Result.failure()
        }
        try {
            sendHistory(episodeId)?.blockingGet()
        } catch (e: Exception) {
            Logger.error(e.message, e)
            // Network or server errors surface as exceptions from blockingGet and lead to another
            // attempt being scheduled.
            return Result.retry()
        }
        return Result.success()
    }

    private fun sendHistory(episodeId: Long): Single<ApiResponse<Void?>>? {
        val historyInfo = ContentHistoryManager.getInstance().getEpisodeContentHistory(episodeId)
        historyInfo?.run {
            val jsonData = JsonObject()
            try {
                // The when subject is the history entry's own contentType, while the local val of
                // the same name holds the server-side label. Only WEBTOON and LEAGUETOON map to a
                // label; any other value makes sendHistory return null.
                val contentType = when (contentType) {
                    ContentType.WEBTOON.name -> {
                        "webtoon_episode"
                    }
                    ContentType.LEAGUETOON.name -> {
                        "leaguetoon_episode"
                    }
                    else -> {
                        return null
                    }
                }
                jsonData.addProperty("contentId", contentId)
                jsonData.addProperty("contentTitle", contentTitle)
                jsonData.addProperty("contentType", contentType)
                jsonData.addProperty("delete", false)
                jsonData.addProperty("episodeId", historyInfo.episodeId)
                jsonData.addProperty("episodeTitle", episodeTitle)
                // The timestamp pattern has seconds precision and no zone offset or fractional
                // part.
                jsonData.addProperty(
                    "lastViewDateTime", DateUtils.printForPattern(
                        "yyyy-MM-dd'T'HH:mm:ss",
                        historyInfo.lastUpdated
                    )
                )
                jsonData.addProperty("thumbnailUrl", historyInfo.thumbnailUrl)
            } catch (e: JsonIOException) {
                Logger.error(e.message, e)
                return null
            }
            return HistorySyncInteractor().sendHistoryData(jsonData)
        }
        return null
    }

    companion object {
        /**
         * A format string with one %d slot.
         */
        const val WORK_NAME = "work.name.history.send.%d"
        const val TAG = "history.send"
        private const val KEY_EPISODE_ID = "key.episode.id"
        /**
         * Builds a one-shot request that starts at least 5 seconds after enqueueing. It carries
         * the shared TAG, so all history uploads can be looked up or cancelled by tag.
         */
        fun getWorker(episodeId: Long): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(HistorySendWorker::class.java)
                .setInputData(workDataOf(KEY_EPISODE_ID to episodeId))
                .setInitialDelay(5, TimeUnit.SECONDS)
                .addTag(TAG)
                .build()
        }
    }
}
