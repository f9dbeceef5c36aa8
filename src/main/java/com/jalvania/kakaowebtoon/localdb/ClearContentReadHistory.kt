/*
 * Passes contentId and language straight to contentDao.clearContentReadHistory and returns its Int
 * result.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun clearContentReadHistory(contentId: Long, language: String): Int = LocalDBManager.contentDao.clearContentReadHistory(contentId,language)
