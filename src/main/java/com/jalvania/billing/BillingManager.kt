/*
 * Public billing API: register a callback for purchase results, start a purchase for one product,
 * query owned purchases, fetch product details, and re-query owned purchases on each resume of a
 * lifecycle owner.
 */
package com.jalvania.billing

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.ProductDetails
import java.util.HashMap

interface BillingManager {
    fun observePurchases(owner: LifecycleOwner, billingCallBack: BillingCallback)

    fun launchBillingFlow(
        activity: Activity,
        productId: String,
        userUid: String,
        deviceId: String,
        dataMap: HashMap<String, String>? = null
    )

    fun queryPurchasesAsync()

    suspend fun queryProductDetails(productId: List<String>): List<ProductDetails>?

    fun restorePurchases(owner: LifecycleOwner)
}
