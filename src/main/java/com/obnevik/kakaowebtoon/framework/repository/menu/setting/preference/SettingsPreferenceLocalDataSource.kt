/*
 * Implements the preference local operations by forwarding each one straight to LocalDBManager and
 * returning its Int result.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.preference

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.obnevik.kakaowebtoon.env.common.KWDate

class SettingsPreferenceLocalDataSource:SettingsPreferenceLocalDataSourceInterface {
    /**
     * Reserves deletion of downloaded episodes, passing false and the current date from KWDate.
     */
    override suspend fun reserveDeleteAutoDelete()
        = LocalDBManager.reserveDeleteDownloadedEpisodesByDate(false, KWDate.getNowDate())

    override suspend fun deleteAllDownloadContents() = LocalDBManager.clearDownloadedEpisodes()

    override suspend fun updateContentSettingSortTypeDefault(language: String) =
        LocalDBManager.updateContentSettingSortTypeDefault(language)
}
