/*
 * Provides a temporary cache over a file cache whose only serializer class is
 * MainScheduleTopViewData; being open, it can be subclassed.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class MainScheduleTopCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() =
        listOf(MainScheduleTopViewData::class)
}
