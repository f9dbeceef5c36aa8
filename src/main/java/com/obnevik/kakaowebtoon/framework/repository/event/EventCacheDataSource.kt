/*
 * A file-backed temporary cache for events; serializerClass builds a new single-item list holding
 * EventViewData on each read.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class EventCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(EventViewData::class)
}
