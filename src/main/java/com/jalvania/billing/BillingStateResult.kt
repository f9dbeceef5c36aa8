/*
 * One billing outcome with optional data, error code and cause; isSuccess means PURCHASED.
 */
package com.jalvania.billing

data class BillingStateResult(
    val state: BillingState,
    val billingData: BillingData? = null,
    val errorCode: Int = -999,
    val t: Throwable? = null
) {
    val isSuccess: Boolean
        get() = state == BillingState.PURCHASED
}
