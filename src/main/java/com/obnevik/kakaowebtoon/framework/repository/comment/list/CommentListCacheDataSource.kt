/*
 * Temporary file-backed cache for comment lists that registers CommentListViewData and
 * CommentListMeta as its serializer classes.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class CommentListCacheDataSource(fileCache: FileCache) :
    TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(CommentListViewData::class, CommentListMeta::class)
    }
}
