/*
 * Saves a user locally as an upsert. It first passes the user's fields to the DAO update, and
 * inserts the whole DbUser only when that update reports no changed row.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbUser

suspend fun updateLoginUser(dbUser: DbUser): Long {
    // All arguments are positional, so their order must match the DAO method's parameter list
    // exactly.
    val updatedRow = LocalDBManager.userDao.updateLoginUser(
        dbUser.id,
        dbUser.uid,
        dbUser.csId,
        dbUser.email,
        dbUser.created,
        dbUser.deviceRegisterLimit,
        dbUser.deviceRemoveLimitPerMonth,
        dbUser.joinMethod,
        dbUser.language,
        dbUser.loginMethod,
        dbUser.providerId,
        dbUser.loginMethodInfos,
        dbUser.phoneChangeAllowed,
        dbUser.redeemCode,
        dbUser.region,
        dbUser.sessions,
        dbUser.termVersion,
        dbUser.userNick,
        dbUser.userProfileUrl,
        dbUser.userStatus,
        dbUser.isAdult,
        dbUser.isChild,
        dbUser.identityVerified
    )
    // No stored user was updated, so store it as a new row
    if (updatedRow < 1) {
        LocalDBManager.userDao.insert(
            dbUser
        )
    }
    // Returns 1L on both paths, never the update count or the insert result.
    return 1L
}
