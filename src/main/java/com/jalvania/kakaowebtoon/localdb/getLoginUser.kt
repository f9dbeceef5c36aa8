/*
 * Returns whatever login user the user DAO yields, possibly null.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbUser

suspend fun getLoginUser(): DbUser? {
    return LocalDBManager.userDao.getLoginUser()
}
