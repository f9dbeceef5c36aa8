/*
 * Serves a verification session's guardian term list through the inherited model-pack store under
 * repoKey, with the remote fetch as loader, and toggles term selection inside that stored pack.
 * Accepting terms and deleting verification data go straight to the remote source.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class GuardianTermRepository(
    private val remoteDataSource: GuardianTermRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<GuardianTermViewData, Meta>(
    cacheDataSource = cacheDataSource
) {
    /**
     * Re-exposes the constructor's cache publicly; the base class receives the same instance.
     */
    val cacheDataSource = cacheDataSource

    override fun repoKeyPrefix(): String {
        return "login:term:guardian"
    }

    suspend fun getGuardianTermList(
        repoKey: String,
        forceLoad: Boolean,
        verificationSessionId: String
    ): List<GuardianTermViewData> {
        // forceLoad is passed as cacheIsDirty, and the lambda supplies the remote fetch for
        // verificationSessionId.
        return getModelPack(
            repoKey = repoKey,
            cacheIsDirty = forceLoad
        ) {
            remoteDataSource.getGuardianTermList(verificationSessionId)
        }.itemList
    }

    suspend fun select(
        repoKey: String,
        verificationSessionId: String,
        data: GuardianTermViewData.Term
    ): List<GuardianTermViewData> {
        return getModelPack(
            repoKey = repoKey,
            cacheIsDirty = false
        ) {
            remoteDataSource.getGuardianTermList(verificationSessionId)
        }.let {
            // Toggle the selection of the term matching the given id
            it.upsertModelPack(repoKey) { itemList, _ ->
                itemList.map { item ->
                    if (
                        item is GuardianTermViewData.Term &&
                        item.id == data.id
                    ) item.copy(
                        isSelected = !item.isSelected
                    ) else item
                }
            }
        }.itemList
    }

    suspend fun callAcceptGuardianTerm(query: Map<String, String>): String {
        return remoteDataSource.callAcceptGuardianTerm(query)
    }

    suspend fun deleteVerifyData(verificationSessionId: String): String {
        return remoteDataSource.deleteVerifyData(verificationSessionId)
    }

}
