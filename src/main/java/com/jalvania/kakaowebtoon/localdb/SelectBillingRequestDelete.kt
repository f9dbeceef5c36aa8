package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

/**
 * Retrieves the billing requests selected for deletion for a specific user.
 *
 * @param userId The unique ID of the user whose billing requests to retrieve
 * @return A list of billing requests
 */
suspend fun selectBillingRequestDelete(
    userId: String
): List<DbBillingRequest> = LocalDBManager.billingDao.selectDelete(userId)
