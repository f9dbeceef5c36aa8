/*
 * Provides a TemporaryCacheDataSource over the given FileCache whose serializerClass list names
 * only HomeTicketViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.ticket

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeTicketCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(HomeTicketViewData::class)
    }
}
