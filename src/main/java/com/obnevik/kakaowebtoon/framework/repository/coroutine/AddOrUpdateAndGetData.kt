/*
 * Merges models into one repository key's cache by dataSourceKey under the source's mutex, writes
 * the file cache only if an entry changed, clears the key's dirty flag and returns the merged
 * values.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import com.obnevik.kakaowebtoon.log.Logger
import kotlinx.coroutines.sync.withLock

internal suspend fun TemporaryCacheDataSource.addOrUpdateAndGetData(
    repoKey: String,
    data: List<Model>
): List<Model> {
    val cache = getCacheData(repoKey)
    var changed = false
    mutex.withLock {
        if (Logger.LOG_ENABLE_MVI) {
            Logger.info(
                Logger.Tag.MVI,
                "addOrUpdateAndGetData change before data : ${data.size}, cache : ${cache.size}, ${System.identityHashCode(cache)}"
            )
        }
        for (item in data) {
            val key = item.dataSourceKey
            val oldItem = cache[key]
            // Equal items leave changed false: cache {a=A1} with data [A1] skips the file write,
            // while data [A1, B] adds b and triggers it.
            if (oldItem == null || oldItem != item) {
                cache[key] = item
                changed = true
            }
        }
        if (Logger.LOG_ENABLE_MVI) {
            Logger.info(
                Logger.Tag.MVI,
                "addOrUpdateAndGetData change after data : ${data.size}, cache : ${cache.size}, ${System.identityHashCode(cache)}"
            )
        }
    }

    if (changed) {
        memoryCacheToFileCache(repoKey, cache)
    }
    isDirtyList[repoKey] = false
    return valuesToList(cache)
}
