package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

/**
 * viewHolderType defaults to type, so each subclass passes one holder type that fills both.
 */
@Serializable
sealed class HomeWebtoonViewData(
    override val type: HomeWebtoonViewHolderType,
    override val viewHolderType: HomeWebtoonViewHolderType = type
) : BaseItemViewHolderData<HomeWebtoonViewHolderType?>(type, viewHolderType) {
    @Serializable
    data class PromotionInfo(
        val title: String? = null,
        val subtitle: String? = null,
        val verticalVideo: String? = null,
        val horizontalVideo: String? = null,
        val thumbnailImage: String? = null,
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.PromotionInfo) {
        /**
         * The key is a constant, so every PromotionInfo reports the same dataSourceKey whatever
         * its titles or media.
         */
        override val dataSourceKey: String
            get() = "PromotionInfo"
    }

    /**
     * Only ticketCount has no default, so it must be present when deserializing; every other field
     * falls back to null, zero or false.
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
        val badgeTypeList: List<BadgeType>? = null,
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.TicketInfo)
}
