package com.obnevik.kakaowebtoon.framework.repository.news

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

/**
 * Only the sealed base NewsViewData is listed, not subclasses such as NewsRedDotViewData.
 */
open class NewsCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(NewsViewData::class)
    }
}
