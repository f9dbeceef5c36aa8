package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Base of the home webtoon view holder data; each variant passes its own view holder type.
 */
@Serializable
sealed class HomeWebtoonViewData(
    private val type: HomeWebtoonViewHolderType
) : BaseItemViewHolderData<HomeWebtoonViewHolderType>() {

    private val viewHolderType: HomeWebtoonViewHolderType = type

    /**
     * Every field has a default, so an instance can be built with no arguments.
     */
    @Serializable
    data class HelixGiftTicketInfo(
        val ticketId: String? = null,
        val ticketCount: Int = 0,
        val expireDateTime: String? = null
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.HelixGiftTicketInfo) {
        /**
         * Key depends only on expireDateTime, so ticketId and ticketCount never change it; a null
         * expiry yields "HelixGiftTicketInfo#null".
         */
        override val dataSourceKey: String
            get() = "HelixGiftTicketInfo#$expireDateTime"
    }
}
