/*
 * Supplies the temporary file cache for the main top list, registering MainTopViewData as the
 * class its entries are serialized with.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MainTopCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(MainTopViewData::class)
    }
}
