/*
 * Serves the special-section list through ModelRepository's cache under the "main:special" key
 * prefix. loadMainSpecialList passes forceLoad to getItemList as cacheIsDirty, and the remote data
 * source's loader is the remote stream for fresh data.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.special

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class MainSpecialRepository(
        val remoteDataSource: MainSpecialRemoteDataSource,
        cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MainSpecialViewData, Meta>(cacheDataSource) {
    override fun repoKeyPrefix(): String {
        return "main:special"
    }

    suspend fun loadMainSpecialList(repoKey: String, forceLoad: Boolean): List<MainSpecialViewData>? {
        return getItemList(
                repoKey = repoKey,
                cacheIsDirty = forceLoad,
                cacheCheck = { listOf(MainSpecialViewData::class.java) },
                remoteStream = { remoteDataSource.loadMainSpecialList() }
        )
    }
}
