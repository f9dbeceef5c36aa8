/*
 * Fetches a user's cash charge history and cash balance detail from the billing API and turns them
 * into view rows. The history path needs a Page load type, calls getPayments and builds the result
 * from three parts in order: report rows or an empty-state row, an optional MoreLoad marker, and a
 * meta object. The balance path maps the detail response into a held-cash row and, in Korea, an
 * auto-pay banner. Both go through ApiHelper.checkCoroutineResponse and get the API and string
 * resources through KoinHelper.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add

import androidx.annotation.VisibleForTesting

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.env.util.toShortTimeFormat
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashBalancesData
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.BillingApi
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.cashhistory.CashHistoryAddApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class CashHistoryAddRemoteDataSource : CashHistoryAddRemoteDataSourceInterface {
    override suspend fun getCashHistoryAddList(moreDataLoadType: DataLoadType): List<Model> {
        // Only DataLoadType.Page is accepted because its page and size drive both the request and
        // the more-load check; any other load type throws WebtoonException before the call.
        val pageData = (moreDataLoadType as? DataLoadType.Page) ?: throw WebtoonException("use DataLoadType.TypeOffset")
        // The success result lists rows first, then MoreLoad if the page was full, then the meta
        // object last.
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinHelper.getObj(BillingApi::class.java).getPayments(
                    KWRegion.getSiteCode(),
                    LoginManager.getUserId(),
                    6,
                    pageData.page,
                    pageData.size
                )
            },
            success = { success ->
                convertApiDataToViewData(success.result, pageData.page) + convertApiDataToMoreLoad(success.result, pageData) + convertApiDataToMeta(success.result, pageData)
            }
        )
    }

    /**
     * repoKey and forceLoad are not used here; every call goes to the API.
     */
    override suspend fun getCashHistoryBalances(repoKey: String, forceLoad: Boolean): List<Model> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinHelper.getObj(BillingApi::class.java).getSuspendDetails(KWRegion.getSiteCode(), LoginManager.getUserId())
            },
            success = { success ->
                convertBalancesDataToViewData(success.result)
            }
        )
    }

    /**
     * A null response gives an empty list; otherwise the held-cash row always comes first and the
     * banner, if any, second.
     */
    private fun convertBalancesDataToViewData(apiData: BalancesDetailApiData?): List<CashHistoryAddViewData> {
        val list = mutableListOf<CashHistoryAddViewData>()
        apiData?.run {
            val cashBalanceData = convertApiDataBalancesToViewData(this)
            list.add(convertCashApiDataToViewData(cashBalanceData))
            if (KWRegion.isKorea()) {
                list.add(CashHistoryAddBannerViewData(autoPayBenefitRatio = cashBalanceData.autoPayBenefitRatio, autoPayInUse = cashBalanceData.autoPayInUse))
            }
            return@run
        }
        return list
    }
    /**
     * The fallback to a default CashBalancesData only applies to a null argument, which the caller
     * above never passes.
     */
    private fun convertApiDataBalancesToViewData(apiData: BalancesDetailApiData?) = apiData?.run {
        CashBalancesData(userId, autoPayBenefitRatio, autoPayInUse, eventAmount, expirableAmount, firstExpirableAmount, firstExpirableDt, mileageAmount, realAmount, siteCode, totalAmount)
    } ?: CashBalancesData()

    private fun convertCashApiDataToViewData(cashBalancesData: CashBalancesData): CashHistoryAddHeldCashViewData {
        val res = KoinHelper.getResContext().resources
        cashBalancesData.run {
            val amount = KWNumber.formatToThousandCommaString(totalAmount)
            val amountReal = KWNumber.formatToThousandCommaString(realAmount)
            val amountEvent = KWNumber.formatToThousandCommaString(eventAmount)
            // A zero first-expirable amount leaves expireInformation empty; otherwise the amount
            // and its short-format date fill the expiration string.
            val amountFirstExpirable = if (firstExpirableAmount == 0L) "" else res.getString(R.string.cash_history_expiration_date, KWNumber.formatToThousandCommaString(firstExpirableAmount), firstExpirableDt.toShortFormat())

            return CashHistoryAddHeldCashViewData(
                heldCash = amount, cashPurchased = amountReal, cashGift = amountEvent, expireInformation = amountFirstExpirable,
                isEmpty = false, isDescriptionExpanded = false
            )
        }
    }

    @VisibleForTesting
    fun convertApiDataToViewData(apiData: CashHistoryAddApiData?, pageNo: Int): List<CashHistoryAddViewData> {
        val list = mutableListOf<CashHistoryAddViewData>()
        apiData?.run {
            // An empty or null report list shows the empty row only on page 1; on later pages it
            // adds nothing, so an exhausted page doesn't append a second empty message.
            if (apiData.reports.isNullOrEmpty().not() || pageNo != 1) {
                val reportCount = apiData.reports?.size ?: 0
                apiData.reports?.forEachIndexed { index, report ->
                    val chargeType = convertChargeType(report.chargeType)
                    // Prefixing the index makes the key differ for repeated credit ids, e.g. index
                    // 3 and creditId 42 give "342".
                    val key = "$index${report.creditId}"
                    val creditId = report.creditId.toString()
                    val amount = report.cashAmount
                    // These five types are shown as deductions; ADMIN, EVENT, CHARGE and NONE are
                    // not.
                    val isMinus = chargeType == ChargeType.CHARGE_CANCEL || chargeType == ChargeType.REFUND || chargeType == ChargeType.ADMIN_WITHDRAW || chargeType == ChargeType.EVENT_EXPIRED || chargeType == ChargeType.IAP_CANCEL_WITHDRAW
                    // Only real charges and their cancellations show a currency price; all other
                    // types get an empty string.
                    val price = if (chargeType == ChargeType.CHARGE || chargeType == ChargeType.CHARGE_CANCEL) KoinHelper.getResContext().resources.getString(
                        R.string.cash_history_currency, KWNumber.priceFormatToThousandCommaString(report.price)) else ""
                    val title = if (chargeType == ChargeType.ADMIN) KoinHelper.getResContext().getString(R.string.cash_history_administrator_added) else report.eventName
                    val chargedAt = report.chargedAt.toShortTimeFormat()
                    val cashState = convertCashState(chargeType, report.expiredDt, report.cashReceipt)
                    val isCashReceipt = report.cashReceipt
                    val displayDetailButton = report.displayDetailButton
                    val isFirst = index == 0
                    // With 5 reports, index 4 is last; isFirst and isLast count within this page
                    // only.
                    val isLast = index == reportCount -1

                    list.add(CashHistoryAddContentViewData(key, creditId, amount, isMinus, price, title, chargeType, chargedAt, cashState, isCashReceipt, displayDetailButton, isFirst, isLast))
                }
            } else {
                list.add(CashHistoryAddEmptyViewData(emptyText = KoinHelper.getResContext().getString(R.string.cash_history_added_empty)))
            }
            return@run
        }
        return list
    }

    @VisibleForTesting
    fun convertApiDataToMoreLoad(result: CashHistoryAddApiData?, loadType: DataLoadType.Page): List<CashHistoryAddViewData> {
        // A page counts as full when it returned exactly the requested size, e.g. size 20 with 20
        // reports adds MoreLoad, while 13 reports or a null list add nothing.
        val isMoreLoad = result != null && result.reports != null && loadType.size == result.reports?.size
        return if (isMoreLoad) listOf(MoreLoad()) else listOf()
    }
    @VisibleForTesting
    fun convertApiDataToMeta(result: CashHistoryAddApiData?, moreDataLoadType: DataLoadType.Page): CashHistoryAddMeta {
        // Uses the same full-page test as convertApiDataToMoreLoad, so the meta's first flag is
        // true exactly when no MoreLoad row was added.
        val hasMore = result != null && result.reports != null && moreDataLoadType.size == result.reports?.size
        return CashHistoryAddMeta(
            !hasMore,
            null,
            moreDataLoadType.copy(page = moreDataLoadType.page))
    }

    /**
     * Any unknown or null server string maps to NONE, which yields no deduction sign, no price and
     * an empty cash state.
     */
    private fun convertChargeType(chargeType: String? = null): ChargeType {
        return when (chargeType) {
            "REFUND" -> ChargeType.REFUND
            "IAP_CANCEL_WITHDRAW" -> ChargeType.IAP_CANCEL_WITHDRAW
            "CHARGE_CANCEL" -> ChargeType.CHARGE_CANCEL
            "ADMIN_WITHDRAW" -> ChargeType.ADMIN_WITHDRAW
            "ADMIN" -> ChargeType.ADMIN
            "EVENT" -> ChargeType.EVENT
            "CHARGE" -> ChargeType.CHARGE
            "EVENT_EXPIRED" -> ChargeType.EVENT_EXPIRED
            else -> ChargeType.NONE
        }
    }

    private fun convertCashState(chargeType: ChargeType, expiredAt: String?, isCashReceipt: Boolean): String {
        val res = KoinHelper.getResContext().resources
        return when(chargeType) {
            // EVENT and ADMIN credits both show the valid-until date built from expiredDt.
            ChargeType.EVENT -> res.getString(R.string.cash_history_valid_date, expiredAt.toShortFormat())
            ChargeType.REFUND -> res.getString(R.string.common_refund_past)
            // A charge shows the receipt label only when a cash receipt was issued.
            ChargeType.CHARGE -> if (isCashReceipt) res.getString(R.string.cash_history_reciept) else ""
            ChargeType.ADMIN -> res.getString(R.string.cash_history_valid_date, expiredAt.toShortFormat())
            ChargeType.ADMIN_WITHDRAW -> res.getString(R.string.cash_history_administrator)
            ChargeType.EVENT_EXPIRED -> res.getString(R.string.common_expired)
            ChargeType.IAP_CANCEL_WITHDRAW -> res.getString(R.string.cash_history_store_refunded)
            else -> ""
        }
    }
}
