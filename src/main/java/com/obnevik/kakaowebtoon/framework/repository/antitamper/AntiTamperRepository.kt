/*
 * Forwards tamper checks straight to the remote source without touching the cache; the cache
 * source is only handed to the ModelRepository base, and repoKeyPrefix returns "antitamper".
 */
package com.obnevik.kakaowebtoon.framework.repository.antitamper

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item
import com.jalvania.model.Meta

class AntiTamperRepository(
    private val remoteDataSource: AntiTamperRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<Item, Meta>(cacheDataSource) {

    override fun repoKeyPrefix() = "antitamper"

    suspend fun checkTampering(applicationId: String, signatureKey: String): Boolean {
        return remoteDataSource.checkTampering(applicationId, signatureKey)
    }
}
