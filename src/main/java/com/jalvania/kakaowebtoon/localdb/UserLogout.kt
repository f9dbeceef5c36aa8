/*
 * Logs the user out locally through the user DAO and returns its Int result.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun userLogout(): Int {
    return LocalDBManager.userDao.logout()
}
