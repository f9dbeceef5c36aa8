package com.obnevik.kakaowebtoon.framework.billing

/**
 * code is the numeric error the complete API returns. Each value is unique, and UNKNOWN is meant
 * for any code not listed here.
 */
enum class BillingCompleteApiErrorCode(val code: Int) {
    RATE_LIMITED(3000),
    PG_IS_NOT_RESPONDING(5000),
    ALREADY_COMPLETED_CREDIT_BY_TRANSACTION_ID(5503),
    // These must be called by another purchase request.
    PAYMENT_VERIFICATION_FAILED(5010),
    PAYMENT_NOT_IN_NORMAL_STATUS(5011),
    // of the sources of Internal errors on the server
    // For developers not server developers
    INTERNAL(9000),
    DATABASE_ERROR(9001),
    /*  It is not defined response error code.*/
    UNKNOWN(9999)
}
