/*
 * Runs the tamper check once in the background through WorkManager and posts
 * KWEvent.DetectingTampering on the EventBus when checkTampering returns true. The unique work
 * name TAG ties start and stop to the same request.
 */
package com.obnevik.kakaowebtoon.framework.antitamper

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent

class AntiTamperWorker(
    context: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        if (AntiTamperManager.checkTampering(this)) {
            EventBus.post(KWEvent.DetectingTampering())
        }

        // Success is returned whether or not tampering was found, so a completed check is not
        // retried.
        return Result.success()
    }

    companion object {
        private const val TAG = "AntiTamperWorker"

        fun start(context: Context) {
            val request = OneTimeWorkRequest.Builder(AntiTamperWorker::class.java)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    TAG,
                    ExistingWorkPolicy.KEEP,
                    request
                )

            Logger.d("Worker %s enqueue", TAG)
        }

        fun stop(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(TAG)
            Logger.d("Worker %s cancel", TAG)
        }
    }
}
