/*
 * Sets up a temporary file cache for ticket use history by passing the FileCache and a fixed
 * number to the base class, and names the two classes it may serialize.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeTicketUseHistoryCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {
    /**
     * The getter builds a new list on every access.
     */
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
            HomeTicketUseHistoryViewData::class,
            HomeTicketUseHistoryMeta::class
        )
    }
}
