/*
 * Serves main-screen configuration through ModelRepository, backed by a temporary cache source and
 * a remote source. The config, main-structure and version reads go through getItemList, with
 * forceLoad as the dirty flag, a list of ConfigViewData classes as the cache check and a remote
 * call as the fallback stream. refreshConfigData always fetches remotely and replaces the stored
 * list under the repo key. Splash and notice popups skip the cache and go straight to the remote
 * source.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MainContentRepository(
    val remoteDataSource: MainContentRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<ConfigViewData, Meta>(cacheDataSource) {

    /**
     * The prefix changes with KWRegion's main language, so the same repo key gives different
     * values for different languages.
     */
    override fun repoKeyPrefix(): String {
        return "main:content:" + KWRegion.getMainLanguage()
    }

    /**
     * These two calls never touch the cache.
     */
    suspend fun getSplashPopupData() = remoteDataSource.getSplashPopupData()
    suspend fun getNoticePopupData() = remoteDataSource.getNoticePopupData()

    suspend fun getConfigData(
        repoKey: String,
        forceLoad: Boolean,
        applicationId: String
    ): List<ConfigViewData> {
        // This checks for four classes (region, language, host and app version), so a cached list
        // is tested for more than one kind of item.
        return getItemList(
            repoKey = repoKey,
            cacheIsDirty = forceLoad,
            cacheCheck = {
                listOf(
                    ConfigViewData.RegionInfo::class.java,
                    ConfigViewData.LanguageInfo::class.java,
                    ConfigViewData.HostInfo::class.java,
                    ConfigViewData.AppVersionInfo::class.java
                )
            },
            remoteStream = { remoteDataSource.getConfigData(applicationId) }
        )
    }

    suspend fun refreshConfigData(
        repoKey: String,
        applicationId: String
    ): List<ConfigViewData> {
        // This skips getItemList and always calls the remote source, even when the cache holds
        // data.
        val list = remoteDataSource.getConfigData(applicationId)
        // The fresh list replaces whatever is stored under repoKey, and the replaced model's
        // itemList is returned.
        return list.replaceModelList(repoKey).itemList
    }

    suspend fun getMainStructureData(
        repoKey: String,
        forceLoad: Boolean,
        applicationId: String
    ): List<ConfigViewData> {
        return getItemList(
            repoKey = repoKey,
            cacheIsDirty = forceLoad,
            cacheCheck = { listOf(ConfigViewData.MainContentViewData::class.java) },
            remoteStream = { remoteDataSource.getMainStructureData(applicationId) }
        )
    }

    suspend fun getVersionData(
        repoKey: String,
        forceLoad: Boolean,
        applicationId: String
    ): ConfigViewData.AppVersionInfo {
        // The remote stream here is getMainStructureData, not getConfigData.
        return getItemList(
            repoKey = repoKey,
            cacheIsDirty = forceLoad,
            cacheCheck = { listOf(ConfigViewData.AppVersionInfo::class.java) },
            remoteStream = { remoteDataSource.getMainStructureData(applicationId) }
        ).filterIsInstance<ConfigViewData.AppVersionInfo>().firstOrNull()
            ?: throw WebtoonException("No Version info")
    }
}
