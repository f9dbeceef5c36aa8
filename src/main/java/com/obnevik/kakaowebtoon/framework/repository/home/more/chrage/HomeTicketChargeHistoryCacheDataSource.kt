/*
 * Caches charge history view data and its paging meta through the FileCache it is given, and names
 * both classes for serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeTicketChargeHistoryCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Built anew on each access, listing the base view-data class and the meta class.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(
        HomeTicketChargeHistoryViewData::class,
        HomeTicketChargeHistoryMeta::class,
    )

}
