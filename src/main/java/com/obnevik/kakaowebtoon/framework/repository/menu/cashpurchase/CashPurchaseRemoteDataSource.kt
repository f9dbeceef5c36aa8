/*
 * Loads the cash-purchase screen, the billing mode and the user's cash balances from server APIs
 * and maps each response into view data. Each public suspend method passes
 * ApiHelper.checkCoroutineResponse a request lambda, which gets its API client from KoinHelper,
 * and a success lambda that converts the result. Requests are scoped by the site code and the
 * logged-in user id from KWRegion and LoginManager. A null result becomes a default
 * CashBalancesData or an empty list. The intro response becomes an ordered list of screen rows,
 * and the user's payment history decides which optional rows appear.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.BillingApi
import com.obnevik.kakaowebtoon.serverapi.api.ConfigurationsApi
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.IntroApiData

class CashPurchaseRemoteDataSource : CashPurchaseRemoteDataSourceInterface {
    override suspend fun getCashPurchaseList(): List<CashPurchaseViewData> {
        // The intro request always sends the fixed platform value "ANDROID" together with the site
        // code, the user id and the main language, and the result is flattened into screen rows by
        // convertApiDataToViewData.
        return ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(BillingApi::class.java).getIntro(
                KWRegion.getSiteCode(),
                LoginManager.getUserId(),
                "ANDROID",
                KWRegion.getMainLanguage()
            )
        }, success = { apiSuccess->
            val introData = apiSuccess.result
            convertApiDataToViewData(introData)
        })
    }

    /**
     * Korean builds send the region "kor" and all other builds send KWRegion.region; the payment
     * method is turned into text with toString, so a missing result or method reaches
     * BillingModeData as the text "null".
     */
    override suspend fun billingModeUpdate(applicationId:String): BillingModeData {
        return ApiHelper.checkCoroutineResponse(call = {
            val region = if(KWRegion.isKorBuild()) "kor" else KWRegion.region
            KoinHelper.getObj(ConfigurationsApi::class.java).getBillingMode(applicationId, region)
        },success = {apiSuccess->
            BillingModeData(apiSuccess.result?.payment?.method.toString())
        })
    }

    override suspend fun callApiBalance(): CashBalancesData {
        return ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(BillingApi::class.java).getBalances(KWRegion.getSiteCode(),LoginManager.getUserId())
        }, success = {apiSuccess->
            convertApiDataBalancesToViewData(apiSuccess.result)
        })
    }

    /**
     * Kotlin picks the converter overload by the static type of the result, so this call uses the
     * BalancesDetailApiData version and callApiBalance uses the BalancesApiData version.
     */
    override suspend fun callSuspendBalancesDetails(): CashBalancesData {
        return ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(BillingApi::class.java).getSuspendDetails(KWRegion.getSiteCode(), LoginManager.getUserId())
        },success = {
            convertApiDataBalancesToViewData(it.result)
        })
    }

    /**
     * Copies only the six basic balance fields, so the auto-pay and expiry fields keep the
     * CashBalancesData defaults, as they do when apiData is null.
     */
    private fun convertApiDataBalancesToViewData(apiData: BalancesApiData?) : CashBalancesData{
        return apiData?.run {
            CashBalancesData(
                userId = userId,
                eventAmount = eventAmount,
                mileageAmount = mileageAmount,
                realAmount = realAmount,
                siteCode = siteCode,
                totalAmount= totalAmount
            )
        } ?: CashBalancesData()
    }

    /**
     * Besides the basic amounts, this overload also carries the auto-pay ratio and state and the
     * expirable amounts with the first expiry date.
     */
    private fun convertApiDataBalancesToViewData(apiData: BalancesDetailApiData?): CashBalancesData {
        return apiData?.run {
            CashBalancesData(
                userId = userId,
                autoPayBenefitRatio = autoPayBenefitRatio,
                autoPayInUse = autoPayInUse,
                eventAmount = eventAmount,
                expirableAmount = expirableAmount,
                firstExpirableAmount = firstExpirableAmount,
                firstExpirableDt = firstExpirableDt,
                mileageAmount = mileageAmount,
                realAmount = realAmount,
                siteCode = siteCode,
                totalAmount= totalAmount

            )
        } ?: CashBalancesData()
    }

    /**
     * Builds the rows in a fixed display order: held cash, big banner, the optional first-payment
     * item, the pay items, an optional CASH_FRIENDS banner and the policy footer.
     */
    fun convertApiDataToViewData(apiData: IntroApiData?) : List<CashPurchaseViewData>{
        val retList = ArrayList<CashPurchaseViewData>()
        apiData?.run {
            retList.add(
                CashPurchaseHeldCashViewData(
                    userId = userId,
                    siteCode = siteCode,
                    autoPayDesc = autoPayDesc,
                    totalAmount = totalAmount,
                    isAutoPayInUse = autoPayInUse,
                    isAgeVerified = ageVerified,
                    remainMonthlyPayLimit = remainMonthlyPayLimit,
                    remainPossessionLimit = remainPossessionLimit
                )
            )

            // The end date is passed on only while the discount event is ongoing, so a stale date
            // on a finished event shows no remaining time.
            val discountEventEndDt = topBannerInfo?.let {
                if (it.discountEventOngoing) it.discountEventEndDt else null
            }
            // The big banner row is added on every non-null response with id "0", and its
            // remainDate is null when there is no ongoing event.
            retList.add(
                CashPurchaseBannerBigViewData(
                    "0",
                    remainDate = discountEventEndDt
                )
            )

            // The first payment event is offered only to users who have never paid
            val isShowFirstEvent = run {
                // Cherry picking adds a check on the device. If the user has no payment and cherry
                // picking is on, a device count of 2 gives false and a count of 0 gives true. If
                // cherry picking is off, the device count is ignored.
                val isCherryPickingFirstPaymentEvent = CommonPref.get().firstPaymentEventCherryPicking
                // A missing paymentExtraInfo counts as no payment by the user and zero payments on
                // the device, so the user stays eligible.
                val isExistPaymentByUserId = paymentExtraInfo?.isExistPaymentByUserId == true
                val paymentCountByDevice = paymentExtraInfo?.paymentCountByDevice ?: 0
                !isExistPaymentByUserId &&
                        (!isCherryPickingFirstPaymentEvent ||
                                paymentCountByDevice == 0
                                )
            }

            // The first-payment row is added only when the user is eligible, a FIRST_PAY_EVENT
            // banner exists and specialPayItem is present; any missing piece gives false.
            val isHasFirstPaymentEvent = if(isShowFirstEvent){
                val onceBanner = banners?.find { it.bannerType == "FIRST_PAY_EVENT" }
                if(onceBanner != null) {
                   specialPayItem?.let {
                       retList.add(
                           CashPurchaseFirstCashViewData(
                               payItemId = it.payItemId,
                               itemName = it.itemName,
                               iapProductId = it.iapProductId,
                               currency = it.currency,
                               price = it.price,
                               giveAmount = it.giveAmount,
                               totalGiveAmount = it.totalGiveAmount,
                               ageType = it.ageType,
                               markType = it.markType,
                               displayOrder = it.displayOrder,
                               payEvent = it.payEvent?.let { payEvent->
                                   PayEvent(
                                       eventName = payEvent.eventName,
                                       eventDesc = payEvent.eventDesc,
                                       eventType = payEvent.eventType,
                                       amountType = payEvent.amountType,
                                       ratio = payEvent.ratio,
                                       amount = payEvent.amount,
                                       originalPrice = payEvent.originalPrice,
                                       eventEndDt = payEvent.eventEndDt
                                   )
                               }
                           )
                       )
                       // This flag is copied into every pay item as hasFirstCashViewData, so the
                       // item rows know a first-cash row sits above them.
                       true
                   } ?: kotlin.run {
                       false
                   }
                } else {
                    false
                }
            }else false

            retList.addAll(
                payItems?.mapIndexed { index, item ->
                    val isFirst = index == 0
                    // With three pay items, index 0 is the first item and index 2 is the last; a
                    // single item is both first and last.
                    val isLast = payItems?.lastIndex == index
                    // Each pay item and its optional pay event are copied field by field into view
                    // types, so no API objects reach the list.
                    CashPurchaseItemViewData(
                        payItemId = item.payItemId,
                        itemName = item.itemName,
                        iapProductId = item.iapProductId,
                        currency = item.currency,
                        price = item.price,
                        giveAmount = item.giveAmount,
                        totalGiveAmount = item.totalGiveAmount,
                        ageType = item.ageType,
                        markType = item.markType,
                        displayOrder = item.displayOrder,
                        payEvent = item.payEvent?.let {payEvent->
                            PayEvent(
                                eventName = payEvent.eventName,
                                eventDesc = payEvent.eventDesc,
                                eventType = payEvent.eventType,
                                amountType = payEvent.amountType,
                                ratio = payEvent.ratio,
                                amount = payEvent.amount,
                                originalPrice = payEvent.originalPrice,
                                eventEndDt = payEvent.eventEndDt
                            )
                        },
                        isFirstItem = isFirst,
                        isLastItem = isLast,
                        hasFirstCashViewData = isHasFirstPaymentEvent
                    )
                } ?: arrayListOf()
            )

            // This check uses eligibility and not whether the first-payment row was added. An
            // eligible user gets no CASH_FRIENDS banner even when that row was skipped.
            if(KWRegion.isKorBuild() && !isShowFirstEvent){
                banners?.find { it.bannerType == "CASH_FRIENDS" }?.let{
                    // Dark mode uses imageUrl and thumbnailUrl, and light mode uses the
                    // lightImageUrl and lightThumbnailUrl variants.
                    val isDarkMode = CommonPref.get().isDarkMode
                    retList.add(CashPurchaseBannerViewData(
                        id = "CASH_FRIENDS",
                        displayDesc = it.displayDesc,
                        displaySubDesc = it.displaySubDesc,
                        displayOrder = it.displayOrder,
                        bannerImageUrl = if(isDarkMode) it.imageUrl else it.lightImageUrl,
                        bannerThumbnailUrl = if(isDarkMode) it.thumbnailUrl else it.lightThumbnailUrl,
                        linkUrl = it.linkUrl
                    ))
                }
            }

            // The policy footer is always the last row, and its fields stay null when
            // paymentPolicy is missing.
            retList.add(CashPurchasePurchaseViewData(
                policyDesc = paymentPolicy?.policyDesc,
                policyTitle = paymentPolicy?.policyTitle,
                policyType = paymentPolicy?.policyType
            ))
        }
        // A null apiData skips the whole run block, so the caller gets an empty list and not a
        // partly filled one.
        return retList
    }
}
