package com.obnevik.kakaowebtoon.framework.repository.news

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

/**
 * Only the sealed base NewsViewData is listed, not subclasses such as NewsRedDotViewData.
 */
open class NewsCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override fun getSerializerClass(): List<KClass<*>> {
        return listOf(NewsViewData::class)
    }
}
