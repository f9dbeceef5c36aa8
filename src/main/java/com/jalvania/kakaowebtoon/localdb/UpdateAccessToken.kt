/*
 * Stores a new access token for the user with the given ID.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun updateAccessToken(id: Long, accessToken: String): Int {
    return LocalDBManager.userDao.updateAccessToken(id, accessToken)
}
