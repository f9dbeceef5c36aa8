/*
 * Builds a temporary file-backed cache for the used-ticket history by passing the file cache and a
 * fixed number to its base class and naming the types it serializes.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

internal open class TicketHistoryUsedCacheDataSource(
    fileCache: FileCache,
) : TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Names two classes: the history meta type and the view data type that MoreLoad extends.
     */
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
            TicketHistoryUsedMeta::class,
            TicketHistoryUsedViewData::class
        )
    }

}
