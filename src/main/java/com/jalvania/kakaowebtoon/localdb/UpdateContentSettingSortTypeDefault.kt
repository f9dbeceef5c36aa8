/*
 * Runs the content setting DAO's sort-type default update for one language and returns its Int
 * unchanged.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun updateContentSettingSortTypeDefault(language: String): Int {
    return LocalDBManager.contentSettingDao.updateContentSettingSortTypeDefault(
        language
    )
}
