/*
 * Sets up a temporary cache on the given FileCache whose serializer list has HomeTicketCancelMeta
 * as its only type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeTicketCancelCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Returns a new single-entry list on every read.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(HomeTicketCancelMeta::class)
}
