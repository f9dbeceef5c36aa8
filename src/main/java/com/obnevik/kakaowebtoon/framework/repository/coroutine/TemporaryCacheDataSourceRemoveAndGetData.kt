/*
 * Removes every cached entry for repoKey whose exact runtime class is listed in dataClassList,
 * then writes the remaining entries to memory and file cache and returns them; if nothing matches,
 * the cache is left untouched.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import com.obnevik.kakaowebtoon.log.Logger

/**
 * 리스트 매핑정보를 가져와서 클래스 리스트에 해당하는 요소를 검색해서
 * 해당 요소를 제거한 후, 디스크캐시 업데이트 및 업데이트된 요소를 반환한다.
 */
internal suspend fun TemporaryCacheDataSource.removeAndGetData(
    repoKey: String,
    dataClassList: List<Class<*>>
): List<Model> {

    val originalListMap = getCacheData(repoKey, true)

    if(Logger.LOG_ENABLE_MVI) {
        Logger.info(Logger.Tag.MVI, "removeAndGetData before data size : ${originalListMap.size}")
    }

    val eraseList = mutableMapOf<String, Model>()

    originalListMap
        .forEach {
            // Exact class equality: an entry whose class is a subclass of a listed class is kept.
            if(dataClassList.any { cls ->
                    it.value::class.java == cls
                }) {
                return@forEach
            }

            eraseList[it.key] = it.value
        }

    // Equal sizes mean no entry matched (for example 4 entries and 0 matches gives 4 == 4), so the
    // method returns early without rewriting the caches.
    if(eraseList.size == originalListMap.size) {
        if(Logger.LOG_ENABLE_MVI) {
            Logger.info(Logger.Tag.MVI, "removeAndGetData after data size : ${originalListMap.size}")
        }

        return valuesToList(originalListMap)
    }

    val applyList = valuesToList(eraseList)

    val applyListMap = putAndGetMemoryCache(repoKey, applyList, true)

    if(Logger.LOG_ENABLE_MVI) {
        Logger.info(Logger.Tag.MVI, "removeAndGetData after data size : ${applyListMap.size}")
    }

    isDirtyList[repoKey] = false

    memoryCacheToFileCache(repoKey, applyListMap)

    return valuesToList(applyListMap)
}
