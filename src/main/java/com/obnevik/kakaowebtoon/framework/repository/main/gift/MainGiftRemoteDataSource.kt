/*
 * Fetches gift-box data through MainGiftApi and turns it into view data for the event and gift
 * sub-tabs, a pair of red-dot flags and a ticket-receive result. Each suspend method passes
 * ApiHelper.checkCoroutineResponse a call lambda and a converter lambda, and the converter casts
 * the raw result to the expected API type. The event and gift lists both start with a header of
 * last-read times. That header is followed either by one row per item, with an optional
 * company-info footer, or by a single empty-state item. The API instance and resources are looked
 * up through KoinHelper on every call.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import android.graphics.Color
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForEpisode
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGiftApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGiftLastReadTimeApiData
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * Holds no fields, so its methods share no state and can be called in any order.
 */
class MainGiftRemoteDataSource : RemoteViewDataSource<MainGiftViewData> {

    // Ticket 수령
    suspend fun receiveGiftTickets(ticketId: String): MainGiftReceivedTicketViewData {
        // The view data carries only a fixed popup string; nothing from the response body is read
        // here.
        return ApiHelper.checkCoroutineResponse(
            call = { KoinHelper.getObj(MainGiftApi::class.java).receiveGiftTickets(ticketId) },
        ) {
            MainGiftReceivedTicketViewData(
                KoinHelper.resContext.getString(R.string.giftbox_tab_received_valid_within_popup)
            )
        }
    }

    // red dot
    suspend fun getGiftRedDotData(): MainGiftRedDotViewData {
        // Sends the event and gift last-read times stored in CommonPref, and the response carries
        // one red-dot flag for each.
        return ApiHelper.checkCoroutineResponse(
            false,
            call = {
                val api = KoinHelper.getObj(MainGiftApi::class.java)
                val pref = CommonPref.get()
                api.getGiftLastReadTime(
                    pref.eventLastReadTime,
                    pref.giftLastReadTime
                )
            },
        ) {
            // The nullable cast means a missing result yields false for both flags instead of an
            // exception.
            val result = it.result as MainGiftLastReadTimeApiData?
            MainGiftRedDotViewData(
                isEventRedDot = result?.eventsRedDot ?: false,
                isGiftRedDot = result?.giftsRedDot ?: false
            )
        }
    }

    /**
     * The same sub-tab value picks both the endpoint and the converter, so a new GiftSubTabType
     * needs a branch in both when blocks.
     */
    suspend fun loadMainGiftList(giftSubTabType: GiftSubTabType): List<MainGiftViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                when (giftSubTabType) {
                    GiftSubTabType.EVENT -> KoinHelper.getObj(MainGiftApi::class.java).getGiftBoxEventsDataList()
                    GiftSubTabType.GIFT -> KoinHelper.getObj(MainGiftApi::class.java).getGiftBoxGiftsDataList()
                }
            },
        ) {
            when (giftSubTabType) {
                GiftSubTabType.EVENT -> {
                    // Only the event converter gets meta, because event deadlines are computed
                    // from the response's own timestamp.
                    convertEventApiDataToViewData((it.result as MainGiftApiData?), it.meta)
                }

                GiftSubTabType.GIFT -> {
                    convertGiftApiDataToViewData((it.result as MainGiftApiData?))
                }
            }
        }
    }

    // no data : event/gift
    private fun getNoDataContent(isEvent: Boolean = true): MainGiftViewData {
        // isEvent picks the event or ticket empty string. With company info visible, the text goes
        // into the company-info empty item; otherwise it becomes a HEADER text item with the fixed
        // textId "noTextId".
        with(KoinHelper.resContext.resources) {
            return if (UiUtils.isVisibleCompanyInfo()) {
                MainGiftEmptyCompanyInfoViewData(
                    text = if (isEvent) getString(R.string.giftbox_tab_event_empty) else getString(
                        R.string.giftbox_tab_ticket_empty
                    )
                )
            } else {
                MainGiftTextViewData(
                    textId = "noTextId",
                    text = if (isEvent) getString(R.string.giftbox_tab_event_empty) else getString(
                        R.string.giftbox_tab_ticket_empty
                    ),
                    textType = TextType.HEADER
                )
            }
        }
    }

    /**
     * Appends one MainGiftContentViewData per event to the caller's list in server order; a null
     * list appends nothing.
     */
    private fun insertContentViewData(
        events: List<MainGiftApiData.Event>?,
        meta: ApiResult.Meta?,
        viewDataList: MutableList<MainGiftViewData>
    ) {
        val res = KoinHelper.resContext.resources
        // Event
        events?.forEach {
            // backgroundColor is a hex string without '#' ("FF8800" becomes "#FF8800"), and
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            // Completed cards show grey08, but originBackgroundColor always keeps the server
            // colour. deadline is null when meta or its responseDateTime is missing.
            viewDataList.add(
                MainGiftContentViewData(
                    contentId = it.id,
                    // 카드 전체 백그라운드 컬러
                    bgColor = if (it.completed) res.colorFromId(R.color.grey08) else Color.parseColor(
                        "#${it.backgroundColor}"
                    ),
                    originBackgroundColor = Color.parseColor("#${it.backgroundColor}"),
                    // 일러스트 이미지
                    characterImageUrl = it.thumbnailImage,
                    // 타이틀 이미지
                    titleImageUrl = it.titleImage,
                    // 보상이 현금
                    rewardIsCash = it.reward?.type == "CASH",
                    // 아이콘
                    iconImage = it.reward?.iconImage,
                    // 보상 이름
                    reward = convertEventRewardToViewData(
                        it.reward?.type, it.reward?.cashAmount, it.reward?.rewardItemName
                    ),
                    // 남은시간
                    deadline = meta?.responseDateTime?.toRemainTimeForEpisode(
                        KoinHelper.resContext,
                        it.availableToDateTime
                    ),
                    isCompleted = it.completed,
                    questCampaignId = it.questCampaignId,
                    eventId = it.eventId
                )
            )
        }
    }

    /**
     * Appends one MainGiftTicketContentViewData per gift; a null list appends nothing.
     */
    private fun insertTicketViewData(
        gifts: List<MainGiftApiData.Gift>?,
        viewDataList: MutableList<MainGiftViewData>
    ) {
        val res = KoinHelper.resContext.resources
        // Ticket
        gifts?.forEach {
            val inputBadge = it.ticket?.content?.badges
            val badgeInfo = BadgeHelper.convertBadgeType(
                inputBadge,
            )
            // Of the converted badges, only Adult ones are kept for topBadgeTypeList; the let
            // returns the filtered list unchanged.
            val badgeInfoAdult: List<BadgeType.Adult>? = badgeInfo.filterIsInstance<BadgeType.Adult>().let { data ->
                data
            }
            // A gift with no ticket or content gets contentId 0 and ticketNum 0. Unreceived
            // tickets show the plural receive label: the plural form is chosen by the quantity as
            // Int, and the format argument is the quantity formatted by KWNumber.
            viewDataList.add(
                MainGiftTicketContentViewData(
                    ticketId = it.id.toString(),
                    contentId = it.ticket?.content?.id ?: 0,
                    bgColor = if (it.received) res.colorFromId(R.color.grey08) else res.colorFromId(
                        R.color.purple
                    ),
                    ticketNum = it.ticket?.quantity ?: 0,
                    // 받기 / 수령 완료 버튼 텍스트
                    ticketStr = if (it.received) res.getString(R.string.giftbox_tab_ticket_received) else res.getQuantityString(
                        R.plurals.giftbox_tab_ticket_receive_button,
                        it.ticket?.quantity?.toInt() ?: 0,
                        it.ticket?.quantity?.let { quantity -> KWNumber.formatToThousandCommaString(quantity) }
                    ),
                    // 캐릭터 이미지
                    characterImageUrl = it.ticket?.content?.featuredCharacterImageB,
                    // 타이틀 이미지
                    titleImageUrl = it.ticket?.content?.titleImageB,
                    titleText = it.ticket?.content?.title,
                    isAdult = it.ticket?.content?.adult ?: false,
                    isCompleted = it.received,
                    homeBgColor = it.ticket?.content?.backgroundColor.let {
                        // With no content background colour the home colour falls back to
                        // Color.BLACK; otherwise the string is converted by stringColorToInt.
                        if (it != null) {
                            it.stringColorToInt()
                        } else {
                            Color.BLACK
                        }
                    },
                    topBadgeTypeList = badgeInfoAdult
                )
            )
        }
    }

    /**
     * Builds the event tab list. A null apiData gives an empty list with no header.
     */
    fun convertEventApiDataToViewData(
        apiData: MainGiftApiData?,
        meta: ApiResult.Meta?
    ): List<MainGiftViewData> {
        val retList = mutableListOf<MainGiftViewData>()
        if (apiData == null) {
            return retList
        }

        // 마지막으로 읽은 시간
        retList.add(
            MainGiftHeaderViewData(
                eventsLastReadDateTime = apiData.eventsLastReadDateTime ?: "",
                giftsLastReadDateTime = apiData.giftsLastReadDateTime ?: ""
            )
        )

        // "== true" treats a null events list like an empty one. The order is header, a
        // cash-friend item for Korea only, the event rows, then the company-info footer when
        // visible.
        if (apiData.events?.isNotEmpty() == true) {
            //Cash and Friends
            if (KWRegion.isKorea())
                retList.add(MainGiftCashFriendViewData(null))

            insertContentViewData(apiData.events, meta, viewDataList = retList)

            //CompanyInfo
            if (UiUtils.isVisibleCompanyInfo())
                retList.add(MainGiftCompanyInfoViewData())

        } else {
            // The empty branch adds no footer, since the empty item already covers the
            // company-info case.
            retList.add(
                getNoDataContent()
            )
        }

        return retList
    }

    /**
     * Same shape as the event list but without the cash-friend item, and ticket rows take the
     * place of event rows.
     */
    fun convertGiftApiDataToViewData(apiData: MainGiftApiData?): List<MainGiftViewData> {
        val retList = mutableListOf<MainGiftViewData>()

        if (apiData == null) {
            return retList
        }
        // 마지막으로 읽은 시간
        retList.add(
            MainGiftHeaderViewData(
                eventsLastReadDateTime = apiData.eventsLastReadDateTime ?: "",
                giftsLastReadDateTime = apiData.giftsLastReadDateTime ?: ""
            )
        )
        // A null or empty gifts list gives header plus the ticket empty item.
        if (apiData.gifts?.isNotEmpty() == true) {
            insertTicketViewData(apiData.gifts, retList)

            //CompanyInfo
            if (UiUtils.isVisibleCompanyInfo())
                retList.add(MainGiftCompanyInfoViewData())
        } else {
            retList.add(
                getNoDataContent(false)
            )
        }

        return retList
    }

    /**
     * Maps a reward type to a label. TICKET and LUCKY_DRAW give fixed strings, CASH gives the cash
     * amount formatted by KWNumber, and ETC and RAFFLE give the item name. For example, ("RAFFLE",
     * null, "Mug") returns "Mug".
     */
    private fun convertEventRewardToViewData(
        reward: String?,
        cash: String? = null,
        itemName: String? = null
    ): String {
        reward?.also {
            when (it) {
                "TICKET" -> return KoinHelper.resContext.resources.getString(R.string.common_ticket_gift)
                "ETC" -> itemName?.also {
                    return it
                }

                "CASH" -> return KWNumber.formatToThousandCommaString(cash)
                "RAFFLE" -> {
                    itemName?.also {
                        return it
                    }
                }

                "LUCKY_DRAW" -> return KoinHelper.resContext.resources.getString(R.string.common_crm_slot_ticket)
            }
        }
        // Reached for a null type, an unknown type, or ETC or RAFFLE without an item name.
        return ""
    }

}
