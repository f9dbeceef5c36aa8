/*
 * A temporary file-backed cache for home info, whose serializer list contains only
 * HomeInfoViewData, the parent type of entries such as authors.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class HomeInfoCacheDataSource(
    fileCache: FileCache
) : TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() = listOf(
            HomeInfoViewData::class,
        )
}
