/*
 * Fetches one cursor page of a content's ticket charge history from the ticket API and turns it
 * into a flat list of view models for the screen. getTicketHistoryAddList accepts only a cursor
 * load type, calls the API through ApiHelper and hands the result to convertApiDataToViewData.
 * When the payload is present, that method emits a header item, then one item per ticket or a
 * single empty item, and ends with a meta item holding the last-page flag and the cursor for the
 * next request. Private helpers map the raw type string to TicketHistoryType and build localized
 * texts from resources obtained through KoinHelper.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainTime
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForHomeTicket
import com.obnevik.kakaowebtoon.env.util.toShortFormat
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.TicketApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeTicketHistoryAddApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import org.koin.java.KoinJavaComponent

class HomeTicketChargeHistoryRemoteDataSource : HomeTicketChargeHistoryRemoteDataSourceInterface {
    /**
     * Any load type other than DataLoadType.Cursor throws WebtoonException before a request is
     * made. The cursor's page size and cursor are sent with the content id.
     */
    override suspend fun getTicketHistoryAddList(
        contentId: String,
        dataLoadType: DataLoadType,
    ) = ((dataLoadType as? DataLoadType.Cursor)
        ?: throw WebtoonException("use DataLoadType.TypeCursor")).let { typeCursor ->
        ApiHelper.checkCoroutineResponse(call = {
            KoinJavaComponent.get<TicketApi>(TicketApi::class.java)
                .getTicketChargedInfo(typeCursor.pageSize, typeCursor.cursor, contentId)
        }, success = { result ->
            convertApiDataToViewData(result.result, result.meta, typeCursor)
        })
    }

    fun convertApiDataToViewData(
        apiData: HomeTicketHistoryAddApiData?,
        meta: ApiResult.Meta?,
        dataLoadType: DataLoadType.Cursor
    ): List<Model> {
        val dataList = mutableListOf<Model>()
        // A null payload yields an empty list, with no header and no meta item.
        apiData ?: return dataList

        // A null or empty request cursor marks the first page. Only then can the first ticket be
        // flagged isFirst.
        val isFirst = dataLoadType.cursor.isNullOrEmpty()
        // Missing pagination counts as not last.
        val isLast = (meta?.pagination?.last) ?: false

        val duration = apiData.waitForFree?.interval
            ?.let { interval -> KWPeriodDuration.parse(interval) }
        // Without a wait-for-free interval, all three parts are 0. The header text then falls
        // through to the minute plural with 0.
        val day = (duration?.convertSecondsToDays() ?: 0)
        val hour = (duration?.convertSecondsToHours() ?: 0)
        val minute = (duration?.convertSecondsToMinutes() ?: 0)

        val dateText = apiData.waitForFree?.rechargesDateTime
            .toRemainTimeForHomeTicket(
                KoinHelper.getResContext(),
                apiData.waitForFree?.responseDateTime
            )
        // The count argument picks the largest nonzero unit, in the same order as
        // convertWaitForFree. For example, day 0 and hour 3 gives 3, with the day flag false and
        // the hour flag true. An empty date text is passed as null.
        dataList += HomeTicketChargeHistoryHeaderViewData(
            apiData.ticketCount,
            apiData.waitForFree != null,
            convertWaitForFree(day, hour, minute),
            if (day > 0) day else if (hour > 0) hour else minute,
            if (dateText.isNullOrEmpty()) null else dateText,
            day > 0,
            hour > 0,
            apiData.ticketPurchasable,
            apiData.giftTicketCount,
            apiData.rentalTicketCount,
            apiData.possessionTicketCount,
            apiData.waitForFree?.excludeEpisodeCount?.toString(),
            meta?.pagination?.cursor,
            apiData.content?.status == "SELLING"
        )

        //티켓리스트
        var cursor: String? = null
        // A null or empty ticket list adds one empty item instead. The elvis only fires then,
        // because apply returns its non-null receiver.
        apiData.tickets?.takeIf { it.isNotEmpty() }
            ?.apply {
                val size = count()
                forEachIndexed { index, it ->
                    val type = it.type.convertType()
                    // The cursor is overwritten for every ticket, so after the loop it holds the
                    // last ticket's cursor. isLast is set only on the final ticket of the last
                    // page: with 3 tickets, only index 2 gets it.
                    cursor = HomeTicketChargeHistoryContentViewData(
                        purchaseId = it.purchaseId,
                        ticketText = it.initCount.convertTicketType(type) + type.convertTypeText(),
                        typeText = type.convertTypeText(),
                        typed = (type == TicketHistoryType.WELCOME_GIFT || type == TicketHistoryType.GIFT),
                        addNum = it.initCount.toString(),
                        addDate = it.chargedDateTime.toShortFormat(),
                        ticketState = convertTicketState(
                            type,
                            it.used,
                            it.refunded,
                            it.expired,
                            it.expiresDateTime,
                            meta?.responseDateTime
                        ),
                        used = it.used,
                        expired = it.expired,
                        isCancel = type.convertTicketIsCancel() && !it.refunded && !it.used,
                        cursor = it.cursor.toString(),
                        isFirst = (isFirst && index == 0),
                        isLast = (isLast && index == (size - 1))
                    ).apply {
                        dataList += this
                    }.cursor
                }
            } ?: dataList.add(HomeTicketChargeHistoryEmptyViewData())
        // The next request copies the incoming load type with the last ticket's cursor. If there
        // were no tickets, that cursor is null.
        dataList += HomeTicketChargeHistoryMeta(isLast, dataLoadType.copy(cursor = cursor))
        return dataList
    }

    /**
     * Null or unknown type strings map to NONE. NONE gets an empty ticket text and an empty type
     * label.
     */
    private fun String?.convertType(): TicketHistoryType = when (this) {
        "wait_for_free" -> TicketHistoryType.WAIT_FOR_FREE
        "rental" -> TicketHistoryType.RENTAL
        "welcome_gift" -> TicketHistoryType.WELCOME_GIFT
        "gift" -> TicketHistoryType.GIFT
        "possession" -> TicketHistoryType.POSSESSION
        else -> TicketHistoryType.NONE
    }

    /**
     * Only rental and possession tickets can be cancelled. The caller also requires the ticket to
     * be neither refunded nor used.
     */
    private fun TicketHistoryType.convertTicketIsCancel(): Boolean = when (this) {
        TicketHistoryType.RENTAL -> true
        TicketHistoryType.POSSESSION -> true
        else -> false
    }

    /**
     * The unit is chosen by priority: day, then hour, then minute. The count serves both as the
     * plural selector and as the format argument.
     */
    private fun convertWaitForFree(day: Int, hour: Int, minute: Int): String {
        val resources = KoinHelper.getResContext().resources
        return when {
            day > 0 -> resources.getQuantityString(R.plurals.contenthome_tickethistory_gidamu_day, day, day)
            hour > 0 -> resources.getQuantityString(R.plurals.contenthome_tickethistory_gidamu_hour, hour, hour)
            else -> resources.getQuantityString(R.plurals.contenthome_tickethistory_gidamu_minute, minute, minute)
        }
    }

    /**
     * Gift and welcome gift share one plural. Any other type, such as NONE, gives an empty string.
     */
    private fun Int.convertTicketType(ticketHistoryType: TicketHistoryType): String {
        val resources = KoinHelper.getResContext().resources
        val ticketCount = this
        return (when (ticketHistoryType) {
            TicketHistoryType.POSSESSION -> resources.getQuantityString(R.plurals.common_ticket_possession_amount, ticketCount, ticketCount)
            TicketHistoryType.GIFT, TicketHistoryType.WELCOME_GIFT -> resources.getQuantityString(R.plurals.common_ticket_gift_amount, ticketCount, ticketCount)
            TicketHistoryType.WAIT_FOR_FREE -> resources.getQuantityString(R.plurals.common_ticket_gidamu_amount, ticketCount, ticketCount)
            TicketHistoryType.RENTAL -> resources.getQuantityString(R.plurals.common_ticket_rental_amount, ticketCount, ticketCount)
            else -> ""
        })
    }

    /**
     * The label begins with a newline, so it goes on a second line when appended to the ticket
     * text.
     */
    private fun TicketHistoryType.convertTypeText(): String {
        val resources = KoinHelper.getResContext().resources
        return when (this) {
            TicketHistoryType.GIFT -> "\n" + resources.getString(R.string.contenthome_tickethistory_gift_event)
            TicketHistoryType.WELCOME_GIFT -> "\n" + resources.getString(R.string.ticket_history_used_newbie)
            else -> ""
        }
    }

    /**
     * Order matters here. Refunded wins over used, and both win over the type check. Possession,
     * rental and welcome gift tickets show no expiry text even when expired. Other types show the
     * expired text, or the remaining time measured against the server time, or empty when there is
     * no expiry date.
     */
    private fun convertTicketState(
        ticketHistoryType: TicketHistoryType,
        used: Boolean,
        refunded: Boolean,
        expired: Boolean,
        expiresDateTime: String?,
        serverTime: String?
    ): String {
        val resources = KoinHelper.getResContext().resources
        return when {
            refunded -> resources.getString(R.string.contenthome_tickethistory_cancelled)
            used -> resources.getString(R.string.common_use_past)
            ticketHistoryType == TicketHistoryType.POSSESSION || ticketHistoryType == TicketHistoryType.RENTAL || ticketHistoryType == TicketHistoryType.WELCOME_GIFT -> ""
            expired -> resources.getString(R.string.common_expired)
            else -> {
                expiresDateTime?.toRemainTime(
                    KoinHelper.getResContext(), serverTime
                )
                    ?: ""
            }
        }
    }
}
