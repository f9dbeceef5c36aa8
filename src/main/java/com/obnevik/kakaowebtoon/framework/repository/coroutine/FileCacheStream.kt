/*
 * Reads a repository key's models from the file cache unless the key is dirty, then passes the
 * result to putAndGetMemoryCache on the computation context and returns its map.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import com.obnevik.kakaowebtoon.log.Logger
import com.obnevik.kakaowebtoon.util.withContextComputation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.fileCacheStream(
    source: TemporaryCacheDataSource,
    repoKey: String,
    forceGet: Boolean
): Map<String, Model> {
    if (Logger.LOG_ENABLE_MVI) {
        Logger.info(Logger.Tag.MVI, "getData from file, thread name : ${Thread.currentThread().name}")
    }
    // Dirty entries skip the file cache; a cancelled scope or missing file yields an empty list
    val data = if (source.isDirtyList[repoKey] != true) {
        // Reached when isDirtyList holds false or no entry for the key.
        val fileCacheData = source.getDataFromFile(repoKey, forceGet).also {
            if (Logger.LOG_ENABLE_MVI) {
                Logger.info(Logger.Tag.MVI, "get file cache data : ${it?.size}")
            }
        }
        if (!isActive || fileCacheData == null) emptyList<Model>() else fileCacheData
    } else {
        emptyList<Model>()
    }
    // Runs even for an empty list, so dirty or missing data still passes through
    // putAndGetMemoryCache.
    return withContextComputation { source.putAndGetMemoryCache(repoKey, data) }
}
