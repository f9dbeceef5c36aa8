/*
 * Provides a temporary file-backed cache, built with the value 3112, whose only serializer class
 * is MainSpecialViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.special

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class MainSpecialCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(MainSpecialViewData::class)
    }
}
