/*
 * Returns the viewer type for a content and language; the !! throws NullPointerException when the
 * DAO returns null.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun getContentViewerType(contentId: Long, language: String): String = LocalDBManager.contentSettingDao.selectContentViewerType(contentId,language)!!
