/*
 * Declares suspend operations for reserving auto-delete, clearing all downloads and resetting a
 * language's default content sort type, each returning an Int.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference

import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface SettingsPreferenceLocalDataSourceInterface:LocalViewDataSource<Model> {
    suspend fun reserveDeleteAutoDelete():Int
    suspend fun deleteAllDownloadContents():Int

    suspend fun updateContentSettingSortTypeDefault(language: String): Int
}
