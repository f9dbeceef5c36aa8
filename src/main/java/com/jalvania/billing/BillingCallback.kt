package com.jalvania.billing

/**
 * Purchase flow outcomes arrive here; only a completed purchase delivers BillingData directly.
 */
interface BillingCallback {
    // Represents the purchase flow is loading.
    fun billingLoading()
    // Represents the purchase flow has encountered an error
    fun billingError(billingStateResult: BillingStateResult)
    // Represents the purchase is in a pending state
    fun billingPending(billingStateResult: BillingStateResult)
    // Represents a purchase that has been completed.
    fun billingPurchased(billingData: BillingData)
}
