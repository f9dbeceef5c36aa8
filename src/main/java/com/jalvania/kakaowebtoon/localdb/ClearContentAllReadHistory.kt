/*
 * Forwards contentId and language to contentDao.clearContentAllReadHistory and returns the DAO's
 * Int result unchanged.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun clearContentAllReadHistory(contentId: Long, language: String): Int = LocalDBManager.contentDao.clearContentAllReadHistory(contentId,language)
