/*
 * Caches used cash history data in the given FileCache by extending TemporaryCacheDataSource with
 * a fixed integer argument.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class CashHistoryUsedCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(
    fileCache, 3112
) {
    /**
     * Lists the metadata and view data classes as the types this cache serializes.
     */
    override val serializerClass: List<KClass<*>> = listOf(
        CashHistoryUsedMeta::class,
        CashHistoryUsedViewData::class
    )
}
