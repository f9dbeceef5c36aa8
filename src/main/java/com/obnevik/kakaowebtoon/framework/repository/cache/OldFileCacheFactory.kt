/*
 * Hands out one OldFileCache per name, each backed by a directory of that name under the app's
 * internal cache path, with the Context taken from Koin. Lookup and creation share the lock on
 * cacheDirMap, so two threads asking for a new name cannot both create it.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import android.content.Context
import com.obnevik.kakaowebtoon.framework.repository.cache.exception.FileCacheAlreadyExistException
import com.obnevik.kakaowebtoon.framework.repository.cache.exception.FileCacheNotFoundException
import com.obnevik.kakaowebtoon.util.FileUtils
import org.koin.java.KoinJavaComponent
import java.io.File

internal object OldFileCacheFactory {

    private val cacheDirMap = HashMap<String, OldFileCache>()

    private fun create(name: String, capacity: Int = 10): OldFileCache {
        synchronized(cacheDirMap) {
            // Creating a name that already exists throws instead of replacing it;
            // getOrCreateIfNeed avoids this by checking first under the same lock.
            return if (cacheDirMap[name] != null) {
                throw FileCacheAlreadyExistException("FileCache[$name] Already exists")
            } else {
                val cacheDir = File(FileUtils.getInternalCachePath(KoinJavaComponent.get<Context>(Context::class.java)), name)
                OldFileCacheImpl(cacheDir, capacity).apply {
                    cacheDirMap[name] = this
                }
            }
        }
    }

    private fun has(name: String) = cacheDirMap.containsKey(name)

    /**
     * Caches created through this method always get the default capacity of 10.
     */
    fun getOrCreateIfNeed(cacheName: String = "viewdata_cache_dir"): OldFileCache {
        return synchronized(cacheDirMap) {
            if (has(cacheName)) {
                cacheDirMap[cacheName] ?: throw FileCacheNotFoundException("FileCache[$cacheName] not founds.")
            } else {
                create(cacheName)
            }
        }
    }
}
