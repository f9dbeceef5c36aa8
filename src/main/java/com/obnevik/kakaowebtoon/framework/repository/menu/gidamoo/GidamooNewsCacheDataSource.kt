/*
 * Open cache data source that hands its FileCache and the number 3112 to TemporaryCacheDataSource.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

open class GidamooNewsCacheDataSource(
    fileCache: FileCache,
) : TemporaryCacheDataSource(fileCache, 3112) {

    /**
     * Names the two classes it serializes: the sealed list-row base and GidamooNewsMeta.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(
            GidamooNewsListViewData::class, GidamooNewsMeta::class
        )
}
