/*
 * Sends a nickname change through the remote source and wraps the reply as view data, on top of
 * the cache-backed ModelRepository base.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.nickname

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.ModelPack

class NickNameRepository(
    private val remoteDataSource: NickNameRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<NickNameViewData, NickNameMeta>(cacheDataSource) {
    override fun repoKeyPrefix(): String = "menu/nickname"

    /**
     * Wraps the server's reply in a ModelPack holding one NickNameViewData and a null meta.
     * Nothing is written to the cache here, and an empty reply still yields one item.
     */
    suspend fun modifyNickName(nickName: String): ModelPack<NickNameViewData, NickNameMeta> {
        val result = remoteDataSource.modifyNickName(nickName)
        return ModelPack(
            listOf(
                NickNameViewData(result)
            ), null
        )
    }
}
