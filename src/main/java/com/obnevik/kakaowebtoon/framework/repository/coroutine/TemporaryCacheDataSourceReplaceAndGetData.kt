/*
 * Overwrites the repoKey cache with data, clears its dirty flag, writes it to file, and returns
 * the stored values.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

/**
 * 캐시된 데이터를 데이터1로 대체한 후, 데이터1을 반환한다.
 */
internal suspend fun TemporaryCacheDataSource.replaceAndGetData(repoKey: String, data: List<Model>): List<Model> {
    val resultMap = putAndGetMemoryCache(repoKey, data, true)

    isDirtyList[repoKey] = false

    memoryCacheToFileCache(repoKey, resultMap)

    return valuesToList(resultMap)
}
