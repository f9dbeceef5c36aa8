package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

/**
 * Each subclass passes its own fixed view holder type to this constructor.
 */
@Serializable
sealed class HomeWebtoonViewData(
    private val viewHolderType: HomeWebtoonViewHolderType
) : BaseItemViewHolderData<HomeWebtoonViewHolderType>() {
    
    /**
     * Only ticketCount is required. Any other field missing from serialized input decodes to its
     * default here.
     */
    @Serializable
    data class TicketInfo(
        val ticketCount: Int,
        val ticketDisplayText: String? = null,
        val ticketDescDisplayText: String? = null,
        val welcomeGiftTicketCount: Int = 0,
        val earlyAccessEpisodeCount: Int = 0,
        val gidamooProgressOffset: Int = 0,
        val interval: String? = null,
        val intervalDescription: String? = null,
        val isAllFree: Boolean = false,
        val isGidamooStated: Boolean = false,
        val isGidamooCharged: Boolean = false,
        val startDate: String? = null,
        val responseDateTime: String? = null,
        val badgeTypeList: List<BadgeType>? = null
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.TicketInfo) {
        /**
         * The key is a constant, so every TicketInfo item has the same key whatever its counts or
         * dates.
         */
        override fun getDataSourceKey(): String = "TicketInfo"
    }
}
