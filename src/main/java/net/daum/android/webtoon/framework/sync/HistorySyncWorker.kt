/*
 * Defines a background job that reads a string stored under "test key" and logs it at error level
 * together with the whole input. It returns that string as output under "test out". getWorker sets
 * the job to start no sooner than 10 seconds after enqueueing, and only on an unmetered network
 * while the device is charging.
 */
package net.daum.android.webtoon.framework.sync

import android.content.Context
import androidx.work.ArrayCreatingInputMerger
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import net.daum.android.webtoon.framework.logger.Logger

class HistorySyncWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        val testValue = inputData.getString("test key")
        Logger.error("testValue : $testValue, data : $inputData")
        val outputData = workDataOf("test out" to testValue)

        return Result.success(outputData)
    }

    override fun onStopped() {

    }

    companion object {
        const val TAG = "history.sync"

        fun getWorker(episodeId: Long): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresCharging(true)
                .build()

            return OneTimeWorkRequest.Builder(HistorySyncWorker::class.java)
                .setInputData(workDataOf("test key" to "test value"))
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setInputMerger(ArrayCreatingInputMerger::class.java)
                .addTag(TAG)
                .build()
        }
    }
}
