/*
 * Supplies a temporary file-backed cache for report screens, passing only the report view data
 * class as its serializer class.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.report

import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

class CommentReportCacheDataSource(
    fileCache: FileCache,
) : TemporaryCacheDataSource(fileCache, 3112) {

    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(
            CommentReportViewData::class,
        )
    }
}
