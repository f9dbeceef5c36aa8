/*
 * Temporary file-backed cache for favorite-list data that supplies MyFavoriteViewData as the one
 * class in its serializer class list.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.favorite

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class MyFavoriteCacheDataSource (
    fileCache: FileCache
): TemporaryCacheDataSource(fileCache, 3112) {
    override val serializerClass : List<KClass<*>>
        get() = listOf(
            MyFavoriteViewData::class,
        )
}
