/*
 * Temporary cache for the news list that stores data through the given FileCache and passes the
 * base class app version code 3112.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MyNewsCacheDataSource(
    fileCache: FileCache
) : TemporaryCacheDataSource(
    fileCache = fileCache,
    appVersionCode = 3112
){
    /**
     * The base cache is given the list meta class and the row base class.
     */
    override val serializerClass: List<KClass<*>>
        get() = listOf(
            MyNewsListMeta::class,
            MyNewsListViewData::class
        )
}
