/*
 * Wraps one WorkManager instance, taken from the application context, behind a singleton companion
 * so that callers enqueue sync jobs through one place. enqueue always adds the request, while
 * enqueueKeepPreWork adds it under a unique work name.
 */
package net.daum.android.webtoon.framework.sync

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.SingletonHolder

class SyncManager private constructor() {

    private val workManager = WorkManager.getInstance(AppContextHolder.getContext())

    fun enqueue(request: OneTimeWorkRequest) {
        workManager.enqueue(request)
    }

    fun enqueueKeepPreWork(request: OneTimeWorkRequest, uniqueWorkName: String) {
        // With KEEP, if unfinished work with this name already exists, the new request is dropped
        // and the existing work goes on.
        workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, request)
    }

    fun queryWork() {
        val workQuery = WorkQuery.Builder.fromTags(listOf("syncTag"))
            .addStates(listOf(WorkInfo.State.FAILED, WorkInfo.State.CANCELLED))
            .addUniqueWorkNames(listOf("preProcess", "sync"))
            .build()

        workManager.getWorkInfos(workQuery)
    }

    fun cancelWork() {

    }

    fun observeWork() {
    }

    companion object : SingletonHolder<SyncManager>(::SyncManager) {
        const val TAG = "SyncManager"

        const val DEBUG = true
    }
}
