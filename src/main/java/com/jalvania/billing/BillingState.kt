package com.jalvania.billing

enum class BillingState {
    PURCHASED,          // Represents a purchase that has been completed.
    PENDING,            // Represents the purchase is in a pending state
    LOADING,            // Represents the purchase flow is loading.
    ERROR,              // Represents the purchase flow has encountered an error
    /**
     * UNKNOWN and INITIALIZED have no matching BillingCallback method.
     */
    UNKNOWN,
    INITIALIZED
}
