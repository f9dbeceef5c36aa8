/*
 * Hands a list of billing requests to the billing DAO's pending-list insert.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

suspend fun insertBillingPendingList(
    data: List<DbBillingRequest>
): Long {
    LocalDBManager.billingDao.insertPendingList(data)
    // Always 0, so no row id comes back.
    return 0
}
