/*
 * Loads one page of a user's ticket-add history from HistoryApi and turns it into a flat list of
 * display models, and also asks the server whether the user has ever bought a ticket with cash.
 * getTicketHistoryAddList needs an Offset load type, sends its limit and offset, and joins three
 * pieces from one response in this order: the item rows, an optional MoreLoad marker, and a
 * TicketHistoryAddMeta carrying the offset for the next request. Each row gets its ticket wording
 * and status label from the private converters, which read localized strings through KoinHelper's
 * resource context.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add

import com.jalvania.extensions.stringColorToInt
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.env.util.toShortTimeFormat
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.HistoryApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory.TicketHistoryAddApiData

class TicketHistoryAddRemoteDataSource : TicketHistoryAddRemoteDataSourceInterface {
    
    override suspend fun getTicketHistoryAddList(moreDataLoadType: DataLoadType?): List<Model> {
        // A null or non-Offset load type throws here, before any request is sent.
        val offsetDataLoadType = moreDataLoadType as? DataLoadType.Offset ?: throw IllegalArgumentException("use DataLoadType.Offset")
        // The request offset is also passed as pageNo, so the notice row appears only when the
        // offset is 0.
        val list = ApiHelper.checkCoroutineResponse(
            call = { KoinHelper.getObj(HistoryApi::class.java).getTicketAddList(offsetDataLoadType.limit, offsetDataLoadType.offset) },
            success = { success ->
                convertApiDataToViewData(success.result, offsetDataLoadType.offset, success.meta) + convertApiDataToMoreLoad(success.meta?.pagination) + convertApiDataToMeta(success.meta, offsetDataLoadType)
            }
        )
        return list
    }

    /**
     * api 데이터 view 데이터로 변환 처리
     */
    fun convertApiDataToViewData(
        apiData: List<TicketHistoryAddApiData>?,
        pageNo: Int,
        meta: ApiResult.Meta?
    ): List<TicketHistoryAddViewData> {
        val list = mutableListOf<TicketHistoryAddViewData>()

        // Null data returns an empty list with no notice row, even on the first page.
        if(apiData == null)
            return list

        val res = KoinHelper.getResContext().resources
        val size = apiData.size

        //list add only for first load
        if (pageNo == 0) {
            // The notice row's flag is pagination.last, and false when meta or pagination is
            // missing.
            list.add(
                TicketHistoryAddNoticeViewData(
                    meta?.pagination?.last ?: false
                )
            )
        }

        // if data is zero, no ui
        if (apiData.isEmpty() && pageNo == 0)
            // An empty first page returns only the notice row. An empty later page falls through,
            // and the loop adds nothing.
            return list

        // isFirst and isLast refer to this page only. With 3 items, index 0 is first and index 2
        // is last, and a single item is both.
        for ((index, data) in apiData.withIndex()) {

            val type = convertType(data.ticketType)
            list.add(
                TicketHistoryAddContentViewData(
                    id = data.id.toString(),
                    contentId = data.content?.id.toString(),
                    bgColor = (data.content?.backgroundColor ?: "#121212").stringColorToInt(),
                    title = data.content?.title,
                    addNum = convertTicketType(
                        type,
                        data.ticketCount,
                        data.refunded
                    ),
                    cash = KWNumber.formatToThousandCommaString(data.price) + res.getString(R.string.common_cash),
                    date = data.issuedDateTime.toShortTimeFormat(),
                    cashState = convertCashState(
                        type,
                        data.refunded,
                        data.expired,
                        data.expiresDateTime
                    ),
                    isRefunded = data.refunded,
                    isExpired = data.expired,
                    isAdultContent = data.content?.adult ?: false,
                    isFirst = if(index == 0) true else false,
                    isLast = if(index == size - 1) true else false
                )
            )
        }
        return list
    }

    private fun convertType(type: String?): TicketHistoryType {
        // A null or unrecognized ticketType becomes NONE. NONE gets empty addNum text, but its
        // cashState can still show an expiry label or validity date.
        return when (type) {
            "wait_for_free" -> TicketHistoryType.WAIT_FOR_FREE
            "rental" -> TicketHistoryType.RENTAL
            "welcome_gift" -> TicketHistoryType.WELCOME_GIFT
            "gift" -> TicketHistoryType.GIFT
            "possession" -> TicketHistoryType.POSSESSION
            else -> TicketHistoryType.NONE
        }
    }

    fun convertApiDataToMoreLoad(pagination: ApiResult.Pagination?): List<TicketHistoryAddViewData> {
        val last = pagination?.last?:false
        // MoreLoad is added only when pagination exists and last is false. A missing totalCount
        // becomes 0.
        return if(pagination==null || last) emptyList() else listOf(MoreLoad(totalCount = pagination.totalCount?:0))
    }

    fun convertApiDataToMeta(meta: ApiResult.Meta?, moreDataLoadType: DataLoadType.Offset): TicketHistoryAddMeta {
        // The limit from the request is kept, and the offset is replaced by the server's
        // pagination offset, or 0 if absent.
        val offsetData = moreDataLoadType.copy(offset = (meta?.pagination?.offset ?: 0))
        val last = meta?.pagination?.last?:false
        return TicketHistoryAddMeta(last, dataLoadType = offsetData)
    }
    
    private fun convertTicketType(type: TicketHistoryType, ticketCount: Int, refunded: Boolean): String {
        val res = KoinHelper.getResContext().resources
        // ticketCount both picks the plural form and fills its placeholder. RENTAL and POSSESSION
        // switch to separate refunded plurals.
        return when (type) {
            TicketHistoryType.WELCOME_GIFT,
            TicketHistoryType.GIFT -> res.getQuantityString(R.plurals.ticket_history_add_gift, ticketCount, ticketCount)
            TicketHistoryType.RENTAL -> if (!refunded) res.getQuantityString(R.plurals.cash_history_used_rental, ticketCount, ticketCount) else res.getQuantityString(R.plurals.cash_history_used_rental_refunded, ticketCount, ticketCount)
            TicketHistoryType.POSSESSION -> if (!refunded) res.getQuantityString(R.plurals.cash_history_used_possession, ticketCount, ticketCount) else res.getQuantityString(R.plurals.cash_history_used_possession_refunded, ticketCount, ticketCount)
            TicketHistoryType.WAIT_FOR_FREE -> res.getQuantityString(R.plurals.common_ticket_gidamu_amount, ticketCount, ticketCount)
            else -> ""
        }
    }

    private fun convertCashState(type: TicketHistoryType, refunded: Boolean, expired: Boolean, expiredDate: String?): String {
        val res = KoinHelper.getResContext().resources
        // Branch order decides the label. WAIT_FOR_FREE and WELCOME_GIFT are blank even when
        // refunded. A refund beats expiry. RENTAL and POSSESSION show only the refund text. GIFT
        // and NONE fall through to expired, then validity date. For example, GIFT with
        // refunded=false, expired=false and a date gives the validity string.
        return when {
            type == TicketHistoryType.WAIT_FOR_FREE || type == TicketHistoryType.WELCOME_GIFT -> ""
            refunded -> res.getString(R.string.common_refund_past)
            type == TicketHistoryType.POSSESSION || type == TicketHistoryType.RENTAL -> ""
            expired -> res.getString(R.string.common_expired)
            expiredDate != null -> res.getString(R.string.cash_history_valid_date, expiredDate.toShortFormat())
            else -> ""
        }
    }

    /**
     * 유료 구매 이력이 있는 유저 여부 확인
     * @return true 이면 있고 false 없는 상태
     */
    override suspend fun getHasPaidTicket(): Boolean {
        // Returns false when the result or its hasPaidTicket field is missing.
        return ApiHelper.checkCoroutineResponse(
            call = { KoinHelper.getObj(HistoryApi::class.java).getHasPaidTicket() },
            success = { success -> success.result?.hasPaidTicket ?: false }
        )
    }
}
