/*
 * Temporary file-backed cache built on TemporaryCacheDataSource with 3112 passed through;
 * MainGidamooViewData is the only serializer class it registers.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gidamoo

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MainGidamooCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(MainGidamooViewData::class)
    }
}
