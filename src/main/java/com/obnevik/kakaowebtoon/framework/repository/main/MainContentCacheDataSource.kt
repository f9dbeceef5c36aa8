/*
 * Provides the file-backed cache for main-content data: it registers ConfigViewData for
 * serialization and starts entries with a permanent cache duration.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

import com.jalvania.data.cache.CacheDuration
import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MainContentCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Only ConfigViewData is listed for serialization.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(ConfigViewData::class)

    override val initCacheDuration: CacheDuration
        get() {
        return CacheDuration.PERMANENT
    }
}
