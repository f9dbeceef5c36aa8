/*
 * Fetches one content's ticket data from server APIs and turns it into HomeTicketViewData rows,
 * with labels drawn from string and plural resources through KoinHelper.resContext. The gift
 * ticket count and gift receipt go through MainGiftApi, charge history goes through TicketApi, and
 * usage history goes through HistoryApi. Charge history yields a summary row, then a list-top row,
 * then one row per ticket, built by the private convert helpers. Failures are handled per method:
 * the gift count turns any exception into an empty result, usage history turns a 401 into an empty
 * list, and the other two calls leave errors to ApiHelper.checkCoroutineResponse.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.ticket

import com.jalvania.coroutines.KDispatcher
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toLongDateFormat
import com.obnevik.kakaowebtoon.env.util.toRemainTime
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForHomeTicket
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.HistoryApi
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi
import com.obnevik.kakaowebtoon.serverapi.api.TicketApi
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeTicketHistoryAddApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGiftTicketReceiveApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory.TicketHistoryUsedApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Keeps no fields, so each call looks up its API object from KoinHelper at the moment it runs.
 */
class HomeTicketRemoteDataSource : HomeTicketRemoteDataSourceInterface {

    /**
     * The WebtoonException thrown for an unsuccessful response is caught by the surrounding catch
     * block. Any HTTP or network failure therefore returns ("", 0) instead of propagating, and an
     * empty contentId is the only sign of failure.
     */
    override suspend fun getAvailableTicketCount(contentId: String): HomeTicketViewData.HomeTicketGiftViewData = withContext(KDispatcher.io) {
        try {
            val request = KoinHelper.getObj(MainGiftApi::class.java)
            val response = request.getAvailableTicketCount(contentId)
            if (response.isSuccessful.not()) {
                throw WebtoonException(response.code(), response.message())
            }
            // A null body or null data yields a count of 0 rather than an error.
            val count = when (response.isSuccessful && response.body()?.data != null) {
                true -> response.body()?.data?.count ?: 0
                false -> 0
            }

            HomeTicketViewData.HomeTicketGiftViewData(contentId, count)
        } catch (e: Exception) {
            HomeTicketViewData.HomeTicketGiftViewData("", 0)
        }
    }

    /**
     * Passes the meta responseDateTime down, so the remaining-time labels on charge rows are
     * measured against the time the server reported in the response.
     */
    override suspend fun getTicketChargeInfo(typeCursor: DataLoadType.Cursor, contentId: String): List<HomeTicketViewData> {

        return ApiHelper.checkCoroutineResponse<HomeTicketHistoryAddApiData, List<HomeTicketViewData>>(
            call = {
                val request = KoinHelper.getObj(TicketApi::class.java)
                request.getTicketChargedInfo(typeCursor.pageSize, typeCursor.cursor, contentId)
            },
            success = { convertChargeApiDataToViewData(it.result, it.meta?.responseDateTime, contentId) }
        )
    }

    /**
     * contentId is sent as a JSON number. A non-numeric id makes toInt throw inside the call
     * lambda, before the request is issued.
     */
    override suspend fun receiveTicket(contentId: String): HomeTicketViewData.ReceiveTicketInfo {
        return ApiHelper.checkCoroutineResponse<MainGiftTicketReceiveApiData, HomeTicketViewData.ReceiveTicketInfo>(
            call = {
                val body = buildJsonObject {
                    put("contentId", contentId.toInt())
                }
                val request = KoinHelper.getObj(MainGiftApi::class.java)
                request.receiveTicket(body)
            },
            success = { convertApiTicketToViewData(it.result) }
        )
    }

    /**
     * A null apiData or missing nested fields fall back to id 0, a null title and quantity 0. The
     * validity message is formatted with the literal 3.
     */
    fun convertApiTicketToViewData(apiData: MainGiftTicketReceiveApiData?): HomeTicketViewData.ReceiveTicketInfo = HomeTicketViewData.ReceiveTicketInfo(apiData?.ticket?.content?.id
            ?: 0,
        apiData?.ticket?.content?.title, (apiData?.ticket?.quantity ?: 0).toInt(), String.format(KoinHelper.resContext.resources.getString(R.string.contenthome_gift_rental_valid_until_popup), 3))

    /**
     * Returns an empty list for null input. Otherwise the list always starts with the my-info row
     * and then the list-top row, followed by the charge rows. The index of each charge row is its
     * position in apiData.tickets, which is two less than its position in the returned list.
     */
    fun convertChargeApiDataToViewData(apiData: HomeTicketHistoryAddApiData?, responseDateTime: String? = null, contentId: String? = null): List<HomeTicketViewData> {
        val list = mutableListOf<HomeTicketViewData>()
        if (apiData == null) {
            return list
        }

        val rechargesDateTime = apiData.waitForFree?.rechargesDateTime
        val interval = apiData.waitForFree?.interval
        // With no waitForFree or no interval, days, hours and minutes are all 0. The wait-for-free
        // text then falls through to the minutes plural with 0, and cycle is 0.
        val durationValue = interval?.let { KWPeriodDuration.parse(it) }
        val days = durationValue?.convertSecondsToDays() ?: 0
        val hours = durationValue?.convertSecondsToHours() ?: 0
        val minutes = durationValue?.convertSecondsToMinutes() ?: 0


        // Computed even when waitForFree is null. An empty result is stored as null in the summary
        // row.
        val remain = rechargesDateTime.toRemainTimeForHomeTicket(KoinHelper.resContext,apiData.waitForFree?.responseDateTime)

        // the largest non-zero unit of the recharge interval
        val cycle = if (days > 0) days else if (hours > 0) hours else minutes

        // The days > 0 and hours > 0 flags let the view tell which unit cycle is counted in. For
        // example, days 0 and hours 3 give cycle 3, the hour plural text, and flags false and
        // true. isSelling is true only when the content status is exactly "SELLING".
        list.add(HomeTicketViewData.HomeTicketMyInfoViewData(apiData.ticketCount, apiData.waitForFree != null, 1, convertWaitForFree(days, hours, minutes), cycle, remain.ifEmpty { null }, days > 0, hours > 0, apiData.ticketPurchasable,
                apiData.giftTicketCount, apiData.rentalTicketCount, apiData.possessionTicketCount, apiData.waitForFree?.excludeEpisodeCount?.toString(), isSelling = apiData.content?.status == "SELLING"))
        // A null contentId becomes an empty string.
        list.add(HomeTicketViewData.HomeTicketListTopViewData(contentId ?: ""))

        // With null tickets, the result holds only the two header rows.
        apiData.tickets?.forEachIndexed { index, item ->
            val type = convertType(item.type)
            val cursor = item.cursor.toString()
            val purchaseId = item.purchaseId
            // Joins the amount text and the gift label. For example, a GIFT entry with initCount 2
            // gives the gift plural for 2, then a newline, then the event label. A NONE type gives
            // an empty string.
            val typeText = convertTicketType(type, item.initCount) + convertTypeText(type)
            val typeTextOnly = convertTypeText(type)
            val isGift = (type == TicketHistoryType.WELCOME_GIFT || type == TicketHistoryType.GIFT)
            val isUsed = item.used
            val amount = item.initCount.toString()
            val chargeDateShort = item.chargedDateTime.toShortFormat()
            val chargeDateLong = item.chargedDateTime.toLongDateFormat()
            // The server response time, not the ticket's own data, is the reference point for any
            // remaining-time text.
            val state = convertTicketState(type, item.used, item.refunded, item.expired, item.expiresDateTime, responseDateTime)
            val isExpired = item.expired
            // Only rental and possession tickets that are neither refunded nor used can be
            // cancelled. The expired flag is not consulted here.
            val isCancelEnable = convertTicketIsCancel(type) && item.refunded.not() && item.used.not()
            list.add(HomeTicketViewData.HomeTicketChargeViewData(index, cursor, purchaseId, typeText, typeTextOnly, isGift, amount, chargeDateShort, chargeDateLong, state, isUsed, isExpired, isCancelEnable))
        }
        return list
    }

    /**
     * Picks the largest non-zero unit in the same priority order as cycle, so the text and the
     * cycle number always describe the same unit.
     */
    private fun convertWaitForFree(days: Int, hours: Int, minutes: Int): String {
        return when {
            days > 0 -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.contenthome_tickethistory_gidamu_day, days, days)
            }
            hours > 0 -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.contenthome_tickethistory_gidamu_hour, hours, hours)
            }
            else -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.contenthome_tickethistory_gidamu_minute, minutes, minutes)
            }
        }
    }

    /**
     * A null or unrecognised type maps to NONE. NONE gets empty type texts, no cancel option, and
     * can still reach the expired and remaining-time branches of convertTicketState.
     */
    private fun convertType(type: String?): TicketHistoryType {
        return when (type) {
            "wait_for_free" -> {
                TicketHistoryType.WAIT_FOR_FREE
            }
            "rental" -> {
                TicketHistoryType.RENTAL
            }
            "welcome_gift" -> {
                TicketHistoryType.WELCOME_GIFT
            }
            "gift" -> {
                TicketHistoryType.GIFT
            }
            "possession" -> {
                TicketHistoryType.POSSESSION
            }
            else -> {
                TicketHistoryType.NONE
            }
        }
    }

    /**
     * type이 대여권과 소장권일 때만 취소 가능
     */
    private fun convertTicketIsCancel(type: TicketHistoryType): Boolean {
        return when (type) {
            TicketHistoryType.RENTAL -> {
                true
            }
            TicketHistoryType.POSSESSION -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * WELCOME_GIFT and GIFT share the same plural resource, and NONE gives an empty string.
     */
    private fun convertTicketType(type: TicketHistoryType, ticketCount: Int): String {
        return when (type) {
            TicketHistoryType.RENTAL -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.common_ticket_rental_amount, ticketCount, ticketCount)
            }
            TicketHistoryType.POSSESSION -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.common_ticket_possession_amount, ticketCount, ticketCount)
            }
            TicketHistoryType.WAIT_FOR_FREE -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.common_ticket_gidamu_amount, ticketCount, ticketCount)
            }
            TicketHistoryType.WELCOME_GIFT -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.common_ticket_gift_amount, ticketCount, ticketCount)
            }
            TicketHistoryType.GIFT -> {
                KoinHelper.resContext.resources.getQuantityString(R.plurals.common_ticket_gift_amount, ticketCount, ticketCount)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The leading newline puts the gift label on its own line when it is appended to the amount
     * text in convertChargeApiDataToViewData.
     */
    private fun convertTypeText(type: TicketHistoryType): String {
        return when (type) {
            TicketHistoryType.WELCOME_GIFT -> {
                "\n" + KoinHelper.resContext.resources.getString(R.string.ticket_history_used_newbie)
            }
            TicketHistoryType.GIFT -> {
                "\n" + KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_gift_event)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Branch order sets priority: refunded beats used, and used beats the type rule. A used rental
     * therefore shows the used label rather than a blank. The expired label and remaining time
     * apply only to wait-for-free, gift and NONE entries. If expiredDate is null or toRemainTime
     * returns null, the state stays empty.
     */
    private fun convertTicketState(type: TicketHistoryType, used: Boolean, refunded: Boolean, expired: Boolean, expiredDate: String?, responseDateTime: String?): String {

        var state = ""
        when { // 취소된 경우는 항상 해당 라벨 표시
            refunded -> {
                state = KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_cancelled)
            }
            used -> { // 1) 사용된 경우 2) 소장권이거나 대여권 3) 환영선물인 경우는 만료기간에 대한 문구 표시하지 않음
                state = KoinHelper.resContext.resources.getString(R.string.common_use_past)
            }
            type == TicketHistoryType.POSSESSION || type == TicketHistoryType.RENTAL || type == TicketHistoryType.WELCOME_GIFT -> {
                state = ""
            }
            expired -> {
                state = KoinHelper.resContext.resources.getString(R.string.common_expired)
            }
            else -> {
                val remain = if (expiredDate != null) expiredDate.toRemainTime(KoinHelper.resContext, responseDateTime) else null
                if (remain != null) {
                    state = remain
                }
            }
        }
        return state
    }

    /**
     * Has no try block, so network exceptions propagate to the caller. A 401 is turned into an
     * empty list through convertUseApiDataToViewData(null). Any other unsuccessful code throws
     * WebtoonException.
     */
    override suspend fun getTicketUseInfo(typeOffset: DataLoadType.Offset, contentId: String): List<HomeTicketViewData> = withContext(KDispatcher.io) {

        val request = KoinHelper.getObj(HistoryApi::class.java)
        val response = request.getTicketUsedList(typeOffset.limit,typeOffset.offset, contentId)
        if (response.isSuccessful) {
            convertUseApiDataToViewData(response.body()?.data)
        } else {
            if(response.code() == 401) convertUseApiDataToViewData(null)
            else throw WebtoonException(response.code(), response.message())
        }
    }

    /**
     * A null input list returns an empty list. Each row's index is its position in the API list.
     */
    fun convertUseApiDataToViewData(apiData: List<TicketHistoryUsedApiData>?): List<HomeTicketViewData> {
        val list = mutableListOf<HomeTicketViewData>()
        apiData?.forEachIndexed { index, item ->
            list.add(HomeTicketViewData.HomeTicketUseViewData(index, item.content?.id.toString(), item.content?.title, item.episode?.title, convertTicketUseType(item.ticketType), item.usedDateTime.toShortFormat(), item.usedDateTime.toLongDateFormat()))
        }

        return list
    }

    /**
     * Uses separate "used" gift labels rather than the charge-history gift texts. Any unrecognised
     * or null type gives an empty label.
     */
    private fun convertTicketUseType(type: String?): String {

        return when (type) {
            "wait_for_free" -> {
                KoinHelper.resContext.resources.getString(R.string.common_ticket_gidamu)
            }
            "rental" -> {
                KoinHelper.resContext.resources.getString(R.string.common_ticket_rental)
            }
            "welcome_gift" -> {
                KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_used_gift_newbie)
            }
            "gift" -> {
                KoinHelper.resContext.resources.getString(R.string.contenthome_tickethistory_used_gift_event)
            }
            "possession" -> {
                KoinHelper.resContext.resources.getString(R.string.common_ticket_possession)
            }
            else -> {
                ""
            }
        }
    }
}
