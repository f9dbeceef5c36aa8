/*
 * Returns the DbBillingRequest rows that billingDao.selectNotComplete yields for one user id,
 * unchanged.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

internal suspend fun LocalDBManager.selectBillingRequestNotComplete(userId: String): List<DbBillingRequest> =
    billingDao.selectNotComplete(userId)
