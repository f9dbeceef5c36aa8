/*
 * Clears a repository key's cached and pending data under the mutex, then stores an empty list for
 * it.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import com.obnevik.kakaowebtoon.log.Logger
import kotlinx.coroutines.sync.withLock

internal suspend fun TemporaryCacheDataSource.clearData(repoKey: String) {
    if (Logger.LOG_ENABLE_MVI) {
        Logger.info(
            Logger.Tag.MVI,
            "TemporaryCacheDataSource clearData thread name : ${Thread.currentThread().name}"
        )
    }

    mutex.withLock {
        cachedDataList.clear(repoKey)
        // A key without a pending entry is skipped.
        pendingCacheDataList[repoKey]?.clear()
    }
    saveDataList(repoKey, emptyList())
}
