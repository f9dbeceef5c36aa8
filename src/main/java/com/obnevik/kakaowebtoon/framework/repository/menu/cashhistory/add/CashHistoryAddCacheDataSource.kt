/*
 * File-backed temporary cache for cash-history add data, using the given FileCache and a fixed app
 * version code.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class CashHistoryAddCacheDataSource(
    fileCache: FileCache
): TemporaryCacheDataSource(
    fileCache = fileCache,
    appVersionCode = 3112
) {
    /**
     * Registers the meta and view-data types for serialization.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(
        CashHistoryAddMeta::class,
        CashHistoryAddViewData::class
    )
}
