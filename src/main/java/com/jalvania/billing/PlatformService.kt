/*
 * Backend calls made by the billing manager: obtain a credit id, report a completed purchase, and
 * fetch request data for a product.
 */
package com.jalvania.billing

import java.util.HashMap

interface PlatformService {
    @Throws(Exception::class)
    suspend fun billingRequest(productId: String, dataMap: HashMap<String, String>?): CreditResponse

    @Throws(Exception::class)
    suspend fun billingComplete(billingData: BillingData): PurchaseResponse

    @Throws(Exception::class)
    suspend fun getBillingRequestDataMap(productId: String): HashMap<String, String>
}
