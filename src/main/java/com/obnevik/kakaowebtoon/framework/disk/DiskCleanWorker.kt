/*
 * Runs the disk cleanup in the background through WorkManager: start enqueues one unique one-time
 * job under TAG, stop cancels it by the same name, and doWork passes the worker itself to
 * WebtoonDiskManager.cleanDisk so the cleanup can check isStopped.
 */
package com.obnevik.kakaowebtoon.framework.disk

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.jalvania.logging.Logger

class DiskCleanWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    companion object {
        private const val TAG = "DiskCleanWorker"
        fun start(context: Context) {
            val request = OneTimeWorkRequest
                .Builder(DiskCleanWorker::class.java)
                .build()

            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
            Logger.d("Worker %s enqueue", TAG)
        }

        fun stop(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(TAG)
            Logger.d("Worker %s cancel", TAG)
        }
    }

    override suspend fun doWork(): Result {
        WebtoonDiskManager.cleanDisk(this)
        // Success is returned whenever cleanDisk returns, including after a stop partway through,
        // so an interrupted cleanup is not retried.
        return Result.success()
    }
}
