/*
 * Supplies a temporary file-backed cache for the purchased detail screen, passing 3112 to the base
 * class, with MyPurchasedDetailViewData as its only serializable class.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MyPurchasedDetailCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        val list = listOf<KClass<*>>(
            MyPurchasedDetailViewData::class,
        )
        return list
    }
}
