/*
 * Fetches cash top-up data from the billing and configuration servers and turns each reply into
 * the view or result models the cash screen uses. Every public call hands two lambdas to
 * ApiHelper.checkCoroutineResponse: one resolves the API from Koin and sends the request, the
 * other maps the reply's result. Site code, user id and language are read fresh from KWRegion and
 * LoginManager on each call, so nothing is cached between calls. callApiRequest returns the
 * server's paymentId, and callApiComplete sends the paymentId, purchase token and order id it is
 * given in a RequestData.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import android.os.SystemClock
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.billing.RequestData
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.BillingApi
import com.obnevik.kakaowebtoon.serverapi.api.ConfigurationsApi
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.IntroApiData
import com.obnevik.kakaowebtoon.serverapi.request.BillingCompleteBody
import com.obnevik.kakaowebtoon.serverapi.request.BillingRequestBody

/**
 * Keeps no state of its own, so one instance can serve any number of calls; its only property is
 * computed on each read.
 */
class CashAddRemoteDataSource() : CashAddRemoteDataSourceInterface {

    /**
     * Re-read on every access, so a change of main language applies to the next intro request
     * without recreating this object.
     */
    private val language: String
        get() = KWRegion.getMainLanguage()

    /**
     * Sends the fixed platform value "ANDROID" along with site, user and language. A null result
     * maps to an empty list, because convertApiDataToViewData adds nothing for null.
     */
    override suspend fun getCashAddList(): List<CashAddViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = { (KoinHelper.getObj(BillingApi::class.java) as BillingApi).getIntro(KWRegion.getSiteCode(), LoginManager.getUserId() , "ANDROID", language) },
            success = {
                convertApiDataToViewData(it.result)
            }
        )
    }

    /**
     * Korean builds send "kor" as the site code and other builds send KWRegion.region. A missing
     * payment method is not mapped to null: Kotlin's nullable toString turns it into the text
     * "null".
     */
    override suspend fun billingModeUpdate(applicationId: String): BillingModeData {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val siteCode = if (KWRegion.isKorBuild()) "kor" else KWRegion.region
                (KoinHelper.getObj(ConfigurationsApi::class.java) as ConfigurationsApi).getBillingMode(applicationId, siteCode)
            },
            success = {
                BillingModeData(
                    it.result?.payment?.method.toString()
                )
            }
        )
    }

    /**
     * A null result gives a default CashBalancesData rather than an error, so callers get an
     * object either way.
     */
    override suspend fun callApiBalance(): CashBalancesData {
        return ApiHelper.checkCoroutineResponse(
            call = { (KoinHelper.getObj(BillingApi::class.java) as BillingApi).getBalances(KWRegion.getSiteCode(), LoginManager.getUserId()) },
            success = {
                convertApiDataBalancesToViewData(it.result)
            }
        )
    }

    /**
     * Uses the same mapper name as callApiBalance; Kotlin picks between the two overloads by the
     * static type of the result.
     */
    override suspend fun callSuspendBalancesDetails(): CashBalancesData {
        return ApiHelper.checkCoroutineResponse(
            call = { (KoinHelper.getObj(BillingApi::class.java) as BillingApi).getSuspendDetails(KWRegion.getSiteCode(), LoginManager.getUserId()) },
            success = {
                convertApiDataBalancesToViewData(it.result)
            }
        )
    }

    /**
     * payItemId goes to the server as a string. amount is never sent: it is only carried into the
     * returned CashRequestData, together with the siteCode, userId and paymentId the server sends
     * back. The timestamp comes from elapsedRealtimeNanos, which counts from device boot and is
     * unaffected by wall-clock changes.
     */
    override suspend fun callApiRequest(iapProductId: String, payItemId: Long, price: Double, quantity: Int, amount: Double): CashRequestData {
        return ApiHelper.checkCoroutineResponse(
            call = {
                (KoinHelper.getObj(BillingApi::class.java) as BillingApi).request(
                    BillingRequestBody(
                        KWRegion.getSiteCode(), LoginManager.getUserId(), iapProductId, payItemId.toString(), price, quantity
                    )
                )
            },
            success = {
                CashRequestData(
                    SystemClock.elapsedRealtimeNanos(),
                    iapProductId, price, quantity,
                    it.result?.siteCode, it.result?.userId, it.result?.paymentId,
                    amount
                )
            }
        )
    }

    /**
     * Unlike the other calls here, this one sets useCommonErrorPopup to false. Every field of the
     * returned CashCompleteData is copied from the reply and becomes null when the result is null.
     */
    override suspend fun callApiComplete(requestData: RequestData): CashCompleteData {
        return ApiHelper.checkCoroutineResponse(
            useCommonErrorPopup = false,
            call = { (KoinHelper.getObj(BillingApi::class.java) as BillingApi).complete(
                BillingCompleteBody(
                    KWRegion.getSiteCode(), LoginManager.getUserId(), requestData.paymentId, requestData.purchaseToken, requestData.orderId
                )
            )},
            success = {
                CashCompleteData(
                    it.result?.siteCode,it.result?.userId,it.result?.paymentId,it.result?.orderId,it.result?.totalPrice,it.result?.giveAmount,it.result?.totalAmount,
                    it.result?.currency)
            }
        )
    }

    /**
     * Maps only the six basic balance fields. The auto-pay and expiry fields keep
     * CashBalancesData's defaults.
     */
    private fun convertApiDataBalancesToViewData(apiData: BalancesApiData?): CashBalancesData {
        return if (apiData != null) {
            CashBalancesData(
                userId = apiData.userId,
                eventAmount = apiData.eventAmount,
                mileageAmount = apiData.mileageAmount,
                realAmount = apiData.realAmount,
                siteCode = apiData.siteCode,
                totalAmount = apiData.totalAmount
            )
        } else{
            CashBalancesData()
        }
    }

    /**
     * Also copies the auto-pay and expiry fields that the basic balance overload leaves at their
     * defaults.
     */
    private fun convertApiDataBalancesToViewData(apiData: BalancesDetailApiData?): CashBalancesData {
        return if (apiData != null) {
            CashBalancesData(
                userId = apiData.userId,
                autoPayBenefitRatio =  apiData.autoPayBenefitRatio,
                autoPayInUse = apiData.autoPayInUse,
                eventAmount = apiData.eventAmount,
                expirableAmount = apiData.expirableAmount,
                firstExpirableAmount = apiData.firstExpirableAmount,
                firstExpirableDt = apiData.firstExpirableDt,
                mileageAmount = apiData.mileageAmount,
                realAmount = apiData.realAmount,
                siteCode = apiData.siteCode,
                totalAmount = apiData.totalAmount
            )
        } else{
            CashBalancesData()
        }
    }

    /**
     * Builds the rows in a fixed order: held cash, big banner, optional first-payment item,
     * regular pay items, optional CASH_FRIENDS banner, then the purchase policy row. A null
     * apiData returns an empty list.
     */
    fun convertApiDataToViewData(apiData: IntroApiData?): MutableList<CashAddViewData> {
        return mutableListOf<CashAddViewData>().apply {
            if (apiData != null) {
                add(
                    CashAddHeldCashViewData(
                        userId = apiData.userId,
                        siteCode = apiData.siteCode,
                        autoPayDesc = apiData.autoPayDesc,
                        totalAmount = apiData.totalAmount,
                        isAutoPayInUse = apiData.autoPayInUse,
                        isAgeVerified = apiData.ageVerified,
                        remainMonthlyPayLimit = apiData.remainMonthlyPayLimit,
                        remainPossessionLimit = apiData.remainPossessionLimit
                    )
                )

                add(
                    apiData.topBannerInfo?.let {
                        // The discount end date is attached only while the discount event is
                        // running. When the event has stopped, this let returns null, and when
                        // topBannerInfo is null the let never runs; in both cases the elvis below
                        // adds a plain banner, so exactly one big banner is always added.
                        if (it.discountEventOngoing) return@let CashAddBannerBigViewData(id = "0", remainDate = it.discountEventEndDt)
                        return@let null

                    } ?: CashAddBannerBigViewData(id = "0")
                )

                // Missing server extras default to "no payment" and a device count of 0, which
                // leaves the first-payment item eligible.
                val hasFirstPaymentEventCherryPickingCouponRequested = CommonPref.get().firstPaymentEventCherryPicking
                val isExistPaymentByUserId = apiData.paymentExtraInfo?.isExistPaymentByUserId ?: false
                val paymentCountByDevice = apiData.paymentExtraInfo?.paymentCountByDevice ?: 0
                //첫 결제 상품. 첫 결제 이력이 없고(해당 계정으로), 첫 결제 이벤트에 참여하지 않은 경우(해당 계정으로). 기기별로 첫 결제 이력이 있는 상태에서 해당 계정으로 첫 결제 참여 혹은 결제 이력이 있는 경우 노출되지 않는다.
                val isNotUseNotFirstPayment = (hasFirstPaymentEventCherryPickingCouponRequested || isExistPaymentByUserId) && (isExistPaymentByUserId || paymentCountByDevice != 0)
                // Three conditions must all hold for the item to be added: the hide rule above is
                // false, a FIRST_PAY_EVENT banner exists, and specialPayItem is non-null. Worked
                // cases for the hide rule: coupon requested, no account payment, device count 0
                // gives (true) && (false), so the item is kept. The same with device count 2 gives
                // true, so it is hidden. Any account payment hides it. The trailing let turns a
                // successful add into true and either null step into false.
                val isIncludeFirstPayItem = !isNotUseNotFirstPayment && apiData.banners?.find { it.bannerType == "FIRST_PAY_EVENT" }?.let {
                    apiData.specialPayItem?.let { specialPayItem ->
                        add(
                            CashAddFirstCashViewData(
                                payItemId = specialPayItem.payItemId,
                                itemName = specialPayItem.itemName,
                                iapProductId = specialPayItem.iapProductId,
                                currency = specialPayItem.currency,
                                price = specialPayItem.price,
                                giveAmount = specialPayItem.giveAmount,
                                totalGiveAmount = specialPayItem.totalGiveAmount,
                                ageType = specialPayItem.ageType,
                                markType = specialPayItem.markType,
                                displayOrder = specialPayItem.displayOrder,
                                payEvent = specialPayItem.payEvent?.let { payEvent ->
                                    PayEvent(
                                        eventName = payEvent.eventName,
                                        eventDesc = payEvent.eventDesc,
                                        eventType = payEvent.eventType,
                                        amountType = payEvent.amountType,
                                        ratio = payEvent.ratio,
                                        amount = payEvent.amount,
                                        originalPrice = payEvent.originalPrice,
                                        eventEndDt = payEvent.eventEndDt)
                                }
                            )
                        )
                    }
                }?.let { true } ?: false

                // isLastItem compares against lastIndex. With three items, index 0 is first and
                // index 2 is last; a single item is both first and last. Every item gets the same
                // hasFirstCashViewData flag.
                apiData.payItems?.forEachIndexed { index, data ->
                    add(
                        CashAddItemViewData(
                            payItemId = data.payItemId,
                            itemName = data.itemName,
                            iapProductId = data.iapProductId,
                            currency = data.currency,
                            price = data.price,
                            giveAmount = data.giveAmount,
                            totalGiveAmount = data.totalGiveAmount,
                            ageType = data.ageType,
                            markType = data.markType,
                            displayOrder = data.displayOrder,
                            payEvent = data.payEvent?.let {
                                PayEvent(
                                    eventName = it.eventName,
                                    eventDesc = it.eventDesc,
                                    eventType = it.eventType,
                                    amountType = it.amountType,
                                    ratio = it.ratio,
                                    amount = it.amount,
                                    originalPrice = it.originalPrice,
                                    eventEndDt = it.eventEndDt)
                            },
                            isFirstItem = index == 0,
                            isLastItem = index == apiData.payItems?.lastIndex,
                            hasFirstCashViewData = isIncludeFirstPayItem
                        )
                    )
                }

                // The CASH_FRIENDS banner depends only on the build and on the hide rule being
                // true, not on whether a first-payment banner was present.
                if (KWRegion.isKorBuild() && isNotUseNotFirstPayment) {
                    apiData.banners?.find { it.bannerType == "CASH_FRIENDS" }?.let {
                        // The dark-mode preference is read at build time and selects between the
                        // dark and light image and thumbnail URLs.
                        val isDarkMode = CommonPref.get().isDarkMode
                        add(
                            CashAddBannerViewData(
                                id = "CASH_FRIENDS",
                                displayDesc = it.displayDesc,
                                displaySubDesc = it.displaySubDesc,
                                displayOrder = it.displayOrder,
                                bannerImageUrl = if (isDarkMode) it.imageUrl else it.lightImageUrl,
                                bannerThumbnailUrl = if (isDarkMode) it.thumbnailUrl else it.lightThumbnailUrl,
                                linkUrl = it.linkUrl
                            )
                        )
                    }
                }

                // Always the last row; its three fields are null when paymentPolicy is absent.
                add(CashAddPurchaseViewData(policyType = apiData.paymentPolicy?.policyType, policyTitle = apiData.paymentPolicy?.policyTitle, policyDesc = apiData.paymentPolicy?.policyDesc))
            }
        }
    }
}
