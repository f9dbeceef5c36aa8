/*
 * Caches RaffleMeta objects through a temporary file cache, registers that one class for
 * serialization and passes 3112 as the app version code.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class RaffleCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, appVersionCode = 3112) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(RaffleMeta::class)
}
