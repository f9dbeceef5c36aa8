/*
 * Selects whether handled purchases are consumed (CONSUME) or not (BASE).
 */
package com.jalvania.billing

enum class BillingMode {
    BASE,
    CONSUME
}
