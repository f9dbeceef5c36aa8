package com.obnevik.kakaowebtoon.framework.repository.search.recent

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class SearchRecentCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override fun getSerializerClass(): List<KClass<*>> = listOf(
        SearchRecentViewData::class,
    )

}
