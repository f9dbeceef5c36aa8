/*
 * Cache data source over a FileCache whose serializer class list holds only MyDownloadedViewData,
 * rebuilt on each access.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MyDownloadedCacheDataSource(fileCache: FileCache) : TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass: List<KClass<*>>
        get() = listOf(MyDownloadedViewData::class)
}
