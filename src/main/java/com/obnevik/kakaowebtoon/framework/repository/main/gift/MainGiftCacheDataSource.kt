/*
 * Gift cache: a TemporaryCacheDataSource over the given FileCache, built with 3112.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

/**
 * 선물함 데이터 캐시
 * */
class MainGiftCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Only MainGiftViewData is listed for serialization.
     */
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(MainGiftViewData::class)
    }
}
