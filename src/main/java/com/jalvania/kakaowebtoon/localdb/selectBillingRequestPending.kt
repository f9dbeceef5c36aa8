/*
 * Returns the DbBillingRequest rows that billingDao.selectPending yields for one user id,
 * unchanged.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

internal suspend fun LocalDBManager.selectBillingRequestPending(userId: String): List<DbBillingRequest> =
    billingDao.selectPending(userId)
