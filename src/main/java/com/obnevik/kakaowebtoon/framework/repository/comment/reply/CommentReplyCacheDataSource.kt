/*
 * Supplies a temporary file-backed cache for reply screens, naming the reply view data and paging
 * metadata classes as the serializer classes it passes to the base cache source.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class CommentReplyCacheDataSource(
    fileCache: FileCache,
) : TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
            CommentReplyViewData::class,
            CommentReplyMeta::class
        )
    }
}
