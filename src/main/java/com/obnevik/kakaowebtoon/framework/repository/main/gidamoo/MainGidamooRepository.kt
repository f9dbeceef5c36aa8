/*
 * Loads the gidamoo list for a sub tab through the inherited getItemList, with a remote fetch as
 * its loader and "main:gidamoo" as the key prefix.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gidamoo

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType

class MainGidamooRepository(
    private val remoteDatasource: MainGidamooRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<MainGidamooViewData, Meta>(
    cacheDataSource = cacheDataSource
) {
    override fun repoKeyPrefix(): String {
        return "main:gidamoo"
    }

    /**
     * forceLoad is passed unchanged as getItemList's cacheIsDirty flag, next to repoKey and the
     * loader lambda.
     */
    suspend fun getGidamooDataList(
        repoKey: String,
        forceLoad: Boolean,
        subTabType: MainSubTabType
    ): List<MainGidamooViewData> {
        return getItemList(
            repoKey = repoKey,
            cacheIsDirty = forceLoad
        ) {
            // A null remote result becomes an empty list, so the loader never yields null.
            remoteDatasource.getGidamooList(subTabType).orEmpty()
        }
    }
}
