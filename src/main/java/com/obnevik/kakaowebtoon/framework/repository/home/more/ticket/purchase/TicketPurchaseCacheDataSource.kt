/*
 * Cache data source for ticket purchase screens: passes the file cache and a fixed number up to
 * TemporaryCacheDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class TicketPurchaseCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(
    fileCache,
    3112
) {
    /**
     * Lists one class, TicketPurchaseViewData, as the serializer class.
     */
    @Suppress("RemoveExplicitTypeArguments")
    override val serializerClass: List<KClass<*>>
        get() = listOf<KClass<*>>(
        TicketPurchaseViewData::class
    )
}
