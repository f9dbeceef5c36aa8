/*
 * A temporary, file-backed cache for cash-add view data; the base class receives the file cache
 * and the number 3112.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class CashAddCacheDataSource(fileCache: FileCache):
    TemporaryCacheDataSource(fileCache, 3112) {
    /**
     * CashAddViewData is the one class listed.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(CashAddViewData::class)
}
