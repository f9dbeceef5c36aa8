/*
 * Supplies a temporary file-backed cache for the purchased list, passing 3112 to the base class
 * and naming MyPurchasedViewData and MyPurchasedMeta as the serializable classes.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MyPurchasedCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        val list = listOf<KClass<*>>(
            MyPurchasedViewData::class,
            MyPurchasedMeta::class
        )
        return list
    }
}
