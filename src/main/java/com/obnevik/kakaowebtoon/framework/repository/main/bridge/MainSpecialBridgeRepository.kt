/*
 * Serves the special bridge page list through ModelRepository, backed by a
 * TemporaryCacheDataSource, with MainSpecialBridgeRemoteDataSource supplying the list whenever
 * getItemList runs its loader.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta

class MainSpecialBridgeRepository(
    val remoteDataSource: MainSpecialBridgeRemoteDataSource,
    cacheDataSource:TemporaryCacheDataSource
    ) : ModelRepository<MainSpecialBridgeViewData, Meta>(cacheDataSource) {

    /**
     * Constant prefix returned to ModelRepository; it is the same for every pagesId.
     */
    override fun repoKeyPrefix(): String{
        return "main:special:bridge"
    }

    /**
     * 메인 특별 전용 섹션 아이템 목록을 반환/업데이트한다.
     */
    suspend fun loadMainSpecialBridgeList(repoKey: String,forceLoad: Boolean, pagesId: Long): List<MainSpecialBridgeViewData> {
        // getItemList receives only repoKey and forceLoad, while pagesId reaches just the loader
        // lambda, so nothing here ties the key to the pages id.
        return getItemList(repoKey, forceLoad) {
            remoteDataSource.loadMainSpecialBridgeList(pagesId)
        }
    }
}
