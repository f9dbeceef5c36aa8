/*
 * Registers a billing platform service in Koin that connects the billing library to the server's
 * billing API. getBillingRequestDataMap builds a map with the itemId and quantity keys that
 * billingRequest later reads. billingRequest turns that map into a server request and wraps the
 * returned paymentId as the creditId. billingComplete sends that creditId, with the purchase token
 * and order id, and returns the server's price and amount fields as strings.
 */
package com.obnevik.kakaowebtoon.framework.billing

import com.jalvania.billing.BillingData
import com.jalvania.billing.BillingManager
import com.jalvania.billing.CreditResponse
import com.jalvania.billing.PlatformService
import com.jalvania.billing.PurchaseResponse
import com.jalvania.billing.getBillingManager
import com.jalvania.exception.KException
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseRepository
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.getSafProductId
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.BillingApi
import com.obnevik.kakaowebtoon.serverapi.request.BillingCompleteBody
import com.obnevik.kakaowebtoon.serverapi.request.BillingRequestBody
import org.koin.dsl.module

val iapModule = module {
    single<PlatformService> { providePlatformService() }
    // Both get() arguments are resolved by Koin when the manager is first injected, and one of
    // them can be the PlatformService singleton above.
    single<BillingManager> { getBillingManager(get(), get(), true) }
}

private fun providePlatformService(): PlatformService {
    return object : PlatformService {
        override suspend fun billingRequest(productId: String, dataMap: HashMap<String, String>?): CreditResponse {
            // A missing map is rejected with KException instead of falling back to default values.
            if (dataMap == null) throw KException("dataMap is null")
            val itemId = dataMap["itemId"] ?: throw KException("itemId is null")
            // The text is parsed with toInt, so the "1" from getBillingRequestDataMap becomes 1,
            // and a non-numeric value fails during parsing.
            val quantity = dataMap["quantity"]?.toInt() ?: throw KException("quantity is null")
            return ApiHelper.checkCoroutineResponse(
                call = {
                    val api = KoinHelper.getObj(BillingApi::class.java) as BillingApi
                    val body = BillingRequestBody(
                        KWRegion.getSiteCode(),
                        LoginManager.getUserId(),
                        productId,
                        itemId,
                        quantity = quantity
                    )
                    api.request(body)
                },
                success = {
                    val creditId = it.result?.paymentId ?: throw KException("paymentId is null")
                    CreditResponse(creditId)
                }
            )
        }

        override suspend fun billingComplete(billingData: BillingData): PurchaseResponse {
            return ApiHelper.checkCoroutineResponse(
                call = {
                    val api = KoinHelper.getObj(BillingApi::class.java) as BillingApi
                    val body = BillingCompleteBody(
                        KWRegion.getSiteCode(),
                        LoginManager.getUserId(),
                        billingData.creditId,
                        billingData.purchaseToken,
                        billingData.orderId
                    )
                    api.complete(body)
                },
                success = {
                    val data = it.result ?: throw KException("result is null")
                    val result = hashMapOf(
                        "totalPrice" to "${data.totalPrice}",
                        "giveAmount" to "${data.giveAmount}",
                        "totalAmount" to "${data.totalAmount}",
                        "currency" to "${data.currency}"
                    )
                    PurchaseResponse(billingData.creditId, result)
                }
            )
        }

        override suspend fun getBillingRequestDataMap(productId: String): HashMap<String, String> {
            // The repository is fetched from Koin on every call and cast to its concrete type.
            val repository = (KoinHelper.getObj(CashPurchaseRepository::class.java) as CashPurchaseRepository)
            val item = repository.getItem(productId)
            // A missing item, or a missing id on the item, falls back to an empty itemId.
            val itemId = item?.getSafProductId() ?: ""
            return hashMapOf(
                "itemId" to itemId,
                "quantity" to "1"
            )
        }
    }
}
