/*
 * Holds nickname data in a temporary file cache under a fixed cache version, and registers the
 * meta and view-data types it must serialize.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.nickname

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource

class NickNameCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, CACHE_VERSION) {

    companion object {
        private const val CACHE_VERSION = 3112
    }

    /**
     * Both nickname types are listed so the cache can handle either one.
     */
    override val serializerClass =
        listOf(NickNameMeta::class, NickNameViewData::class)
}
