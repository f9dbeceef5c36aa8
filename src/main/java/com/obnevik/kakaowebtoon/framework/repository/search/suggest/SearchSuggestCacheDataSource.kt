/*
 * Caches search suggestion view data through the given FileCache, passing 3112 to
 * TemporaryCacheDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.suggest

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class SearchSuggestCacheDataSource(
    fileCache: FileCache
) : TemporaryCacheDataSource(fileCache, 3112) {
    /**
     * Registers SearchSuggestViewData as the class the cache serializes.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(
            SearchSuggestViewData::class
        )
}
