/*
 * Writes a new state string to the billing row with this id.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun updateBillingState(id: Long, state: String): Int {
    return LocalDBManager.billingDao.updateState(id, state)
}
