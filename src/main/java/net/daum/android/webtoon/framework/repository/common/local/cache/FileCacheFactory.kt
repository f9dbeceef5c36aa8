/*
 * Keeps one FileCache per name under the context's cache directory, shared through a singleton
 * holder built from a Context. getOrCreateIfNeed looks up the name and, on first use, creates a
 * FileCacheImpl in a subfolder of that name with maxMbSizes 10. Later callers with the same name
 * get that same instance. Every check-and-create on the map runs under a lock on the map.
 */
package net.daum.android.webtoon.framework.repository.common.local.cache

import android.content.Context
import java.io.File
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.common.local.cache.exception.FileCacheAlreadyExistException
import net.daum.android.webtoon.framework.repository.common.local.cache.exception.FileCacheNotFoundException

class FileCacheFactory private constructor(context: Context?) {
    private val cacheDirMap: MutableMap<String, FileCache> = HashMap()
    private var cacheBaseDir: File? = null

    init {
        // A null context leaves the base dir null, so File(null, cacheName) resolves the cache
        // folder as a relative path.
        cacheBaseDir = context?.cacheDir
    }

    /**
     * 캐시를 생성함
     * 만약에 있어도 exception 발생 시킴
     */
    @Throws(FileCacheAlreadyExistException::class)
    private fun create(cacheName: String, maxMbSizes: Int = 10): net.daum.android.webtoon.framework.repository.common.local.cache.FileCache {
        // Java monitors are re-entrant, so taking this lock again inside getOrCreateIfNeed is
        // fine. Keeping check and put together stops two callers from building two caches for one
        // name.
        synchronized(cacheDirMap) {
            if (cacheDirMap[cacheName] == null) {
                val cacheDir = File(cacheBaseDir, cacheName)
                return FileCacheImpl(cacheDir, maxMbSizes).also {
                    cacheDirMap[cacheName] = it
                }
            } else {
                throw FileCacheAlreadyExistException("FileCache[$cacheName] Already exists")
            }
        }
    }

    /**
     * 해당 이름으로된 cache가 있는지 확인
     */
    private fun has(cacheName: String): Boolean {
        return cacheDirMap.containsKey(cacheName)
    }

    fun getOrCreateIfNeed(cacheName: String = DEFAULT_CACHE_DIR_NAME): net.daum.android.webtoon.framework.repository.common.local.cache.FileCache {
        synchronized(cacheDirMap) {
            // Only a missing name reaches create, so its already-exists exception is not thrown on
            // this path.
            if (has(cacheName) == false) create(cacheName)
            return cacheDirMap[cacheName]
                ?: throw net.daum.android.webtoon.framework.repository.common.local.cache.exception.FileCacheNotFoundException(
                    "FileCache[$cacheName] not founds."
                )
        }
    }

    companion object : SingletonHolderSingleArg<FileCacheFactory, Context>(::FileCacheFactory) {

        /**
         * 기본 cache name
         */
        private const val DEFAULT_CACHE_DIR_NAME = "default_cache_dir"
    }
}
