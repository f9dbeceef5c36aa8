/*
 * Sets up the temporary file cache for added-ticket history and passes a fixed number to its
 * parent.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class TicketHistoryAddCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    /**
     * The parent uses this list for serializing, so both the meta class and the view data class
     * are named here.
     */
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
                TicketHistoryAddMeta::class,
                TicketHistoryAddViewData::class
        )
    }
}
