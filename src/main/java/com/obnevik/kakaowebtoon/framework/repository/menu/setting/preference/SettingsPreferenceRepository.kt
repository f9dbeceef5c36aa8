package com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Item
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.common.KWRegion

class SettingsPreferenceRepository(
    //local data source
    private val localDataSource: SettingsPreferenceLocalDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
):ModelRepository<Item, Meta>(cacheDataSource) {
    override fun repoKeyPrefix(): String {
        return "menu:setting:preference"
    }

    suspend fun reserveDeleteAutoDelete() = localDataSource.reserveDeleteAutoDelete()
    suspend fun deleteAllDownloadContents() = localDataSource.deleteAllDownloadContents()

    // failures are ignored; the result is always 1
    suspend fun updateContentSettingSortTypeDefault(): Int {
        try{
            // The language comes from KWRegion.getMainLanguage() at call time, not from the caller.
            localDataSource.updateContentSettingSortTypeDefault(KWRegion.getMainLanguage())
        }catch (ex: Exception){
        }
        // A successful update and a failed one return the same value, so callers cannot tell them
        // apart.
        return 1
    }

}
