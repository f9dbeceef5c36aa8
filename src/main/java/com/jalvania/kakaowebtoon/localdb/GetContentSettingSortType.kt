/*
 * Reads the sort type for a content and language, and falls back to 0 when the DAO returns null.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun getContentSettingSortType(contentId: Long, language: String): Int = LocalDBManager.contentSettingDao.selectContentSettingSortType(contentId,language) ?: 0
