/*
 * Fetches a purchase's details for ticket cancellation and posts its refund through TicketApi,
 * which is resolved from Koin on every call. getPurchasesInfo hands the API result to
 * convertApiDataToMeta, which builds display-ready text from localized resources. postCancelTicket
 * returns 0 when the call succeeds and throws WebtoonException with the server's error message
 * when it fails.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.cancel

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.NoCoverageGenerated
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.TicketApi
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeTicketCancelApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.java.KoinJavaComponent

class HomeTicketCancelRemoteDataSource :
    HomeTicketCancelRemoteDataSourceInterface {
    @NoCoverageGenerated
    override suspend fun postCancelTicket(purchaseId: Int): Int {
        return ApiHelper.voidCheckCoroutineResponse {
            KoinJavaComponent.get<TicketApi>(TicketApi::class.java).postRefund(purchaseId)
        }.let { response ->
            when (response) {
                is ApiResponse.ApiSuccess -> {
                    // Zero is the only value returned; a failed refund throws instead of returning
                    // a code.
                    0
                }
                is ApiResponse.ApiFailure -> throw WebtoonException(response.errorMessage)
            }
        }
    }
    @NoCoverageGenerated
    override suspend fun getPurchasesInfo(purchaseId: Int): HomeTicketCancelMeta? {
        // The conversion runs only in the success callback, on the result field of the response.
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinJavaComponent.get<TicketApi>(TicketApi::class.java).getPurchasesInfo(purchaseId)
            },
            success = {
                convertApiDataToMeta(it.result)
            })
    }

    /**
     * Null input gives null; otherwise ids and counts are copied unchanged, and money fields
     * become formatted cash strings.
     */
    fun convertApiDataToMeta(apiData: HomeTicketCancelApiData?): HomeTicketCancelMeta? {
        return apiData?.let {
            // Resources come from the Koin-provided context and are used for both the string and
            // plural lookups below.
            val resources = KoinHelper.getResContext().resources
            // For example, an expiredCashAmount of 1500 goes to the formatter as -1500, while 0
            // skips the formatter and becomes "0".
            HomeTicketCancelMeta(
                // expired cash is shown as a negative amount
                expiredCashAmount = resources.getString(R.string.common_cash_amount,
                    if (apiData.expiredCashAmount == 0) "0" else KWNumber.formatToThousandCommaString(apiData.expiredCashAmount*(-1))),
                initialNonRefundableCount = apiData.initialNonRefundableCount,
                initialRefundableCount = apiData.initialRefundableCount,
                purchaseId = apiData.purchaseId,
                purchasedDateTime = apiData.purchasedDateTime?.also {
                    // also hands on the string it received, so toShortFormat gets the server's
                    // string, or null when it is absent.
                    KWDate.getDateFromServerString(it)
                }.toShortFormat(),
                refundableCashAmount = apiData.refundableCashAmount,
                remainRefundableCount = apiData.remainRefundableCount,
                remainRefundableCountText = resources.getQuantityString(R.plurals.common_ticket_amount, apiData.remainRefundableCount, apiData.remainRefundableCount),
                ticketPrice = resources.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(apiData.ticketPrice)),
                totalCashAmount = resources.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(apiData.totalCashAmount))
            )
        }
    }
}
