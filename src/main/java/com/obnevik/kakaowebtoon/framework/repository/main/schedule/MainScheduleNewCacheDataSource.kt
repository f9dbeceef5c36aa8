/*
 * File-backed temporary cache whose serializerClass registers only MainScheduleNewViewData, so
 * only that type's entries can be written and read back.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MainScheduleNewCacheDataSource(fileCache: FileCache):
        TemporaryCacheDataSource(fileCache, 3112){
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(MainScheduleNewViewData::class)
    }

}
