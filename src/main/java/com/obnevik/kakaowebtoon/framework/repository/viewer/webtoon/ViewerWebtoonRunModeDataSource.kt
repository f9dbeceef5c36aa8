/*
 * Reads webtoon viewer run-mode data from a file-backed temporary cache. getRepoKey builds the key
 * for a content id, and getRunModeData returns the value cached under that key, cast to a list of
 * ViewerWebtoonViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.data.cache.CacheDuration
import com.jalvania.data.cache.FileCache
import com.jalvania.data.cache.TemporaryCacheDataSource
import kotlin.reflect.KClass

/**
 * 실행 모드 데이터를 가져오는 데이터 소스.
 */
class ViewerWebtoonRunModeDataSource(
    fileCache: FileCache
) : TemporaryCacheDataSource(
    fileCache,
    3112
) {
    /**
     * ViewerWebtoonViewData is the only class listed for the base cache to serialize.
     */
    override val serializerClass: List<KClass<*>>
        get() {
        return listOf(ViewerWebtoonViewData::class)
    }

    override val initCacheDuration: CacheDuration
        get() = CacheDuration.PERMANENT

    /**
     * For example, contentId 42 gives "viewer/runmode/42", which is then passed to getRunModeData.
     */
    fun getRepoKey(contentId: Long): String = "viewer/runmode/$contentId"

    /**
     * 실행 모드 데이터를 조회한다.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getRunModeData(repoKey: String): List<ViewerWebtoonViewData> =
        getData(repoKey) as List<ViewerWebtoonViewData>
}
