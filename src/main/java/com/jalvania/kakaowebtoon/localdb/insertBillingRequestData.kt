/*
 * Inserts one billing request and returns the Long the DAO yields.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

suspend fun insertBillingRequestData(data: DbBillingRequest): Long {
    return LocalDBManager.billingDao.insert(data)
}
