/*
 * Sealed set of home-screen list items; each subclass passes its fixed view holder type up,
 * exposed as viewHolderType so a list can choose a layout per item.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeWebtoonViewData(
    private val type: HomeWebtoonViewHolderType
) : BaseItemViewHolderData<HomeWebtoonViewHolderType>() {

    override val viewHolderType: HomeWebtoonViewHolderType = type

    @Serializable
    class Advertisement : HomeWebtoonViewData(HomeWebtoonViewHolderType.Advertisement), AdvertisementViewData

    @Serializable
    data class HelixGiftData(
        val freeTicketList: List<HelixGiftTicketInfo>? = null,
        val received: Boolean = false,
        val totalTicketCount: Int = 0
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.HelixGiftData) {
        /**
         * Constant key, so every instance reports the same key whatever its tickets.
         */
        override val dataSourceKey: String get() = "HelixGiftData"
    }
}
