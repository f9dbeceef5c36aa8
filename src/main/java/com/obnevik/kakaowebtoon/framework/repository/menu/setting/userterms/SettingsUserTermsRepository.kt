/*
 * Loads the user's terms through the cache-backed model repository, which asks the remote source
 * with the access token for the list. Changing a term sends the change to the remote source, then
 * reloads the list under the same key.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class SettingsUserTermsRepository(
        private val remoteDataSource: SettingsUserTermsRemoteDataSource,
        cacheDataSource: TemporaryCacheDataSource
): ModelRepository<SettingsUserTermsViewData, Meta>(cacheDataSource) {
    override fun repoKeyPrefix(): String = "menu:setting:userterms"

    suspend fun getUserTerms(repoKey: String, accessToken: String)
            = getItemList(repoKey, true) { remoteDataSource.getUserTerms(accessToken) }

    suspend fun changeUserTerm(repoKey: String, accessToken: String, termId: Int, termVersion: String, agreed: Boolean): List<SettingsUserTermsViewData> {
        remoteDataSource.changeUserTerm(accessToken, termId, termVersion, agreed)
        // This runs only after the remote change returns, so the reloaded list can reflect it.
        return getUserTerms(repoKey, accessToken)
    }
}
