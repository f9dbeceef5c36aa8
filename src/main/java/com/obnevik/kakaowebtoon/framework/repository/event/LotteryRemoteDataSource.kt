/*
 * Fetches lucky-draw data from MainGiftApi inside coroutines and turns the API model into view
 * data for the screen. loadLotteryData returns a flat list with one info header, then the prizes,
 * then an optional result entry. getRewardData returns only the result entry, or throws when the
 * response holds no prize. The private converters map server strings to enums and build localized
 * texts from KoinHelper.resContext resources; isForTesting swaps those texts for fixed marker
 * strings.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWPeriodDuration
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toNormalFormat
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi
import com.obnevik.kakaowebtoon.serverapi.data.event.Expiration
import com.obnevik.kakaowebtoon.serverapi.data.event.LotteryApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.java.KoinJavaComponent

/**
 * Both network methods resolve MainGiftApi from Koin on each call and hand the parsed response to
 * the converters below.
 */
class LotteryRemoteDataSource : RemoteViewDataSource<LotteryViewData> {
    /**
     * When true, convertExpiration, convertExpirationForNotice and convertItemName return fixed
     * marker strings, so no Android resources are read; convertItemType and the other enum
     * mappings run as usual.
     */
    var isForTesting: Boolean = false

    /**
     * Null ids are sent as empty strings. The names cross over: drawId is sent as luckyDrawId,
     * luckyDrawId is sent as id, and rewardId is sent as rewardId.
     */
    suspend fun loadLotteryData(drawId: String?, rewardId: String?, luckyDrawId: String?): List<LotteryViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = { 
                val api = KoinJavaComponent.get<MainGiftApi>(MainGiftApi::class.java)
                api.getLotteryDataList(rewardId = rewardId ?: "", luckyDrawId = drawId ?: "", id = luckyDrawId ?: "") },
            success = { response -> convertApiDataToViewData(response.result) }
        )
    }

    /**
     * Uses the same id mapping as loadLotteryData, except that luckyDrawId travels in a JSON body
     * as {"id": ...}. A null from convertRewardApiDataToViewData is thrown as WebtoonException
     * inside the success lambda.
     */
    suspend fun getRewardData(drawId: String?, rewardId: String?, luckyDrawId: String?): LotteryResultViewData {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = KoinJavaComponent.get<MainGiftApi>(MainGiftApi::class.java)
                api.getRewardLotteryDataList(rewardId = rewardId ?: "", luckyDrawId = drawId ?: "", jsonObject = buildJsonObject { put("id", luckyDrawId ?: "") }) },
            success = { response -> convertRewardApiDataToViewData(response.result) ?: throw WebtoonException("reward parsing error")},
        )
    }

    /**
     * List order: index 0 is LotteryInfoViewData, then one LotteryContentViewData per prize, then
     * a LotteryResultViewData only when apiData.result is present. A null apiData yields an empty
     * list with no header.
     */
    fun convertApiDataToViewData(apiData: LotteryApiData?): List<LotteryViewData> {
        // 결과가 없기 때문에 이벤트 처리 결과값이 나올 수 없다.
        val result = mutableListOf<LotteryViewData>()
        apiData ?: return result

        // Counts the prizes whose type is not CASH, and is 0 when luckyDraw or prizes is null. So
        // showNoneCashOnly is true both when every prize is CASH and when there are no prizes.
        val noNoneTypeCount = apiData.luckyDraw?.prizes?.count {
            convertItemType(it.type) != LotteryType.CASH
        } ?: 0

        val showNoneCashOnly = noNoneTypeCount == 0

        // Starts at 0, so in cash-only mode the first prize with a positive quantity always goes
        // to the front.
        var previousQuantity = 0L
        apiData.luckyDraw?.prizes?.forEach {
            val type = convertItemType(it.type)
            val data = LotteryContentViewData(
                prizeId = it.id,
                expirationType = it.expiration?.type,
                expirationValue = it.expiration?.value,
                quantity = it.quantity,
                itemName = convertItemName(type, it.item?.name ?: "", it.quantity),
                scrollImage = it.scrollImage,
                winningImage = it.winningImage,
                thumbnailImage = it.item?.relationship?.content?.featuredCharacterImageA,
                itemType = type
            )

            // 이전 항목보다 수량이 크면 맨 앞(인덱스 0번)에 추가한다
            if (showNoneCashOnly && data.quantity > previousQuantity) {
                // Each prize is compared only with the prize just before it in input order, not
                // with the current list head. For example, quantities 100, 500, 200 give [100],
                // then [500, 100], then [500, 100, 200], so the list is not fully sorted.
                result.add(0, data)
            } else {
                result.add(data)
            }
            previousQuantity = data.quantity
        }

        // The header is inserted after the prize loop so that it lands ahead of any prizes moved
        // to index 0.
        result.add(
            0, LotteryInfoViewData(
                expired = apiData.expired,
                expiresDateTime = apiData.expiresDateTime,
                received = apiData.received,
                rewardID = apiData.rewardID,
                theme = convertTheme(apiData.luckyDraw?.theme),
                isOnlyCash = showNoneCashOnly
            )
        )

        // This entry is appended last. Unlike convertRewardApiDataToViewData, it formats
        // receivedDateTime with toNormalFormat and also fills backgroundColor.
        apiData.result?.let { confirmResultData ->
            val type = convertItemType(confirmResultData.prize?.type)
            val expirationType = convertExpirationType(confirmResultData.prize?.expiration?.type)
            result.add(LotteryResultViewData(
                additionalMessage = confirmResultData.additionalMessage,
                message = confirmResultData.message,
                expirationType = expirationType,
                expiresDateTime =  convertExpiration(confirmResultData.prize?.expiration, expirationType),
                expiresDateTimeForNotice = convertExpirationForNotice(confirmResultData.prize?.expiration, expirationType),
                quantity = confirmResultData.prize?.quantity ?: 0,
                receivedDateTime = confirmResultData.prize?.receivedDateTime.toNormalFormat(),
                scrollImage = confirmResultData.prize?.scrollImage,
                winningImage = confirmResultData.prize?.winningImage,
                prizeId = confirmResultData.prize?.id ?: 0,
                itemType = type,
                itemId = confirmResultData.prize?.item?.id ?: 0,
                itemName = convertItemName(type, confirmResultData.prize?.item?.name ?: "", confirmResultData.prize?.quantity ?: 0),
                modifiable = confirmResultData.prize?.item?.informationToReceive?.modifiable ?: false,
                contentTitle = confirmResultData.prize?.item?.relationship?.content?.title,
                contentId = confirmResultData.prize?.item?.relationship?.content?.id ?: 0,
                isAdult = confirmResultData.prize?.item?.relationship?.content?.adult ?: false,
                backgroundColor = confirmResultData.prize?.item?.relationship?.content?.backgroundColor.stringColorToInt()
            ))
        }

        return result
    }

    /**
     * Returns null when apiData, its result or the result's prize is missing. getRewardData turns
     * that null into an exception.
     */
    private fun convertRewardApiDataToViewData(apiData: LotteryApiData?): LotteryResultViewData? {
        apiData ?: return null
        // The `return null` inside this let is a non-local return, so it leaves the whole function
        // and not just the lambda.
        return apiData.result?.let { confirmResultData ->
            confirmResultData.prize ?: return null
            val type = convertItemType(confirmResultData.prize?.type)
            val expirationType = convertExpirationType(confirmResultData.prize?.expiration?.type)
            // Repeats the mapping in convertApiDataToViewData, but passes receivedDateTime as
            // received and leaves backgroundColor unset.
            LotteryResultViewData(
                additionalMessage = confirmResultData.additionalMessage,
                message = confirmResultData.message,
                expirationType = expirationType,
                expiresDateTime =  convertExpiration(confirmResultData.prize?.expiration, expirationType),
                expiresDateTimeForNotice = convertExpirationForNotice(confirmResultData.prize?.expiration, expirationType),
                quantity = confirmResultData.prize?.quantity ?: 0,
                receivedDateTime = confirmResultData.prize?.receivedDateTime,
                scrollImage = confirmResultData.prize?.scrollImage,
                winningImage = confirmResultData.prize?.winningImage,
                prizeId = confirmResultData.prize?.id ?: 0,
                itemType = type,
                itemId = confirmResultData.prize?.item?.id ?: 0,
                itemName = convertItemName(type, confirmResultData.prize?.item?.name ?: "", confirmResultData.prize?.quantity ?: 0),
                modifiable = confirmResultData.prize?.item?.informationToReceive?.modifiable ?: false,
                contentTitle = confirmResultData.prize?.item?.relationship?.content?.title,
                contentId = confirmResultData.prize?.item?.relationship?.content?.id ?: 0,
                isAdult = confirmResultData.prize?.item?.relationship?.content?.adult ?: false
            )
        }
    }

    /**
     * Builds the expiry text for the result. A null expiration gives "", and so does any type
     * other than DATE or DURATION. DATE puts the formatted value into luckydraw_expiry_specific.
     * DURATION parses the value with KWPeriodDuration and checks in this order: zero days, then
     * zero hours, then a day or hour plural.
     */
    private fun convertExpiration(expiration: Expiration?, expirationType: ExpirationType): String {
        if (isForTesting) return "convertExpiration"

        expiration ?: return ""
        return when (expirationType) {
            ExpirationType.DATE -> {
                KoinHelper.resContext.resources.getString(R.string.luckydraw_expiry_specific, expiration.value.toNormalFormat())
            }
            ExpirationType.DURATION -> {
                val duration = expiration.value?.let { KWPeriodDuration.parse(it) }
                when {
                    (duration?.isZeroDays == true) -> {
                        KoinHelper.resContext.resources.getString(R.string.luckydraw_expiry_today)
                    }
                    (duration?.isZeroHours == true) -> {
                        KoinHelper.resContext.resources.getString(R.string.luckydraw_expiry_hour_1)
                    }
                    else -> {
                        // When expiration.value is null, duration is null, both checks above fail
                        // and days and hours fall back to 0. That picks the hour plural with a
                        // count of 0.
                        val days = duration?.convertSecondsToDays() ?: 0
                        val hours = duration?.convertSecondsToHours() ?: 0
                        // Days win over hours. For example, a duration converting to 2 days and 50
                        // hours shows the two-day text.
                        if (days > 0) {
                            KoinHelper.resContext.resources.getQuantityString(R.plurals.luckydraw_expiry_date, days, days)
                        } else {
                            KoinHelper.resContext.resources.getQuantityString(R.plurals.luckydraw_expiry_hour, hours, hours)
                        }
                    }
                }
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Follows the same branches as convertExpiration. Here, though, DATE returns only the
     * formatted date with no wrapping text, and the plural cases use the shorter common_period_day
     * and common_period_hour resources.
     */
    private fun convertExpirationForNotice(expiration: Expiration?, expirationType: ExpirationType): String {
        if (isForTesting) return "convertExpiration"

        expiration ?: return ""

        return when (expirationType) {
            ExpirationType.DATE -> {
                expiration.value.toNormalFormat()
            }
            ExpirationType.DURATION -> {
                val duration = expiration.value?.let { KWPeriodDuration.parse(it) }
                when {
                    (duration?.isZeroDays == true) -> {
                        KoinHelper.resContext.resources.getString(R.string.luckydraw_expiry_today)
                    }
                    (duration?.isZeroHours == true) -> {
                        KoinHelper.resContext.resources.getString(R.string.luckydraw_expiry_hour_1)
                    }
                    else -> {
                        val days = duration?.convertSecondsToDays() ?: 0
                        val hours = duration?.convertSecondsToHours() ?: 0
                        // As in convertExpiration, a null or unparsed duration reaches this point
                        // with days = 0 and falls through to the hour plural.
                        if (days > 0) {
                            KoinHelper.resContext.resources.getQuantityString(R.plurals.common_period_day, days, days)
                        } else {
                            KoinHelper.resContext.resources.getQuantityString(R.plurals.common_period_hour, hours, hours)
                        }
                    }
                }
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Matches the server strings exactly and case-sensitively. Null or any unknown string maps to
     * NONE, and convertItemName turns NONE into an empty name.
     */
    private fun convertItemType(type: String?): LotteryType {
        return when (type) {
            "TICKET" -> LotteryType.TICKET
            "PRESENT" -> LotteryType.PRESENT
            "CASH" -> LotteryType.CASH
            "LUCKY_DRAW" -> LotteryType.LUCKY_DRAW
            else -> LotteryType.NONE
        }
    }

    /**
     * Null or an unrecognized theme string becomes ThemeType.NONE.
     */
    private fun convertTheme(type: String?): ThemeType {
        return when (type) {
            "SLOT_MACHINE" -> ThemeType.SLOT_MACHINE
            "GIFT_BOX" -> ThemeType.GIFT_BOX
            else -> ThemeType.NONE
        }
    }

    /**
     * Any value other than exactly "DATE" or "DURATION" becomes NONE, and the expiration
     * converters then return "".
     */
    private fun convertExpirationType(type: String?): ExpirationType {
        return when (type) {
            "DATE" -> ExpirationType.DATE
            "DURATION" -> ExpirationType.DURATION
            else -> ExpirationType.NONE
        }
    }

    /**
     * The server-provided itemName is used only for PRESENT. The other types build their text from
     * resources and quantity, and NONE yields "".
     */
    private fun convertItemName(type: LotteryType, itemName: String, quantity: Long): String {
        if (isForTesting) return "convertItemName"
        return KoinHelper.resContext.resources.let { res ->
            when (type) {
                // The quantity, converted to Int, both chooses the plural form and fills the
                // format argument.
                LotteryType.TICKET -> res.getQuantityString(R.plurals.common_ticket_gift_amount, quantity.toInt(), quantity.toInt())
                // For example, a quantity of 1500 is formatted as "1,500" before it is placed into
                // common_cash_amount.
                LotteryType.CASH -> res.getString(R.string.common_cash_amount, KWNumber.formatToThousandCommaString(quantity))
                LotteryType.LUCKY_DRAW -> res.getString(R.string.common_crm_slot_ticket)
                LotteryType.PRESENT -> itemName
                else -> ""
            }
        }
    }
}
