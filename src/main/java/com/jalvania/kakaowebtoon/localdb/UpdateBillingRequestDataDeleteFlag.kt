/*
 * Sets the delete flag on a billing request, using only its id.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

suspend fun updateBillingRequestDataDeleteFlag(data: DbBillingRequest): Int {
    return LocalDBManager.billingDao.updateDeleteFlag(data.id)
}
