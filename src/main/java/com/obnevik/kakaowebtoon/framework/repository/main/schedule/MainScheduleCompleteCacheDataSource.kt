/*
 * Caches MainScheduleCompleteViewData through the temporary file cache. It passes the fixed number
 * 3112 to the base and registers only that class for serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MainScheduleCompleteCacheDataSource(
    fileCache: FileCache
) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(MainScheduleCompleteViewData::class)
    }
}
