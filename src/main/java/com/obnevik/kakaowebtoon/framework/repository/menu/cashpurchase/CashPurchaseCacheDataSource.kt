/*
 * Keeps cash purchase view data in a temporary file cache, passing a fixed numeric key to the base
 * class.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class CashPurchaseCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(
    fileCache,
    KEY
) {
    companion object {
        private const val KEY = 3112
    }

    override val serializerClass: List<KClass<*>>
        get() {
        // Only the base type is listed here, not the banner subclass.
        return listOf(
            CashPurchaseViewData::class
        )
    }
}
