/*
 * Set up the same way as EventCacheDataSource, but its serializer list holds only LotteryViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class LotteryCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(LotteryViewData::class)
}
