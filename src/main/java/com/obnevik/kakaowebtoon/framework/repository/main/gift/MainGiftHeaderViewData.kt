package com.obnevik.kakaowebtoon.framework.repository.main.gift

import kotlinx.serialization.Serializable

/**
 * Represents the header for the gifts or events section.
 *
 * @property noAd no-ad flag.
 * @property eventsLastReadDateTime last read date time of the events.
 * @property giftsLastReadDateTime last read date time of the gifts.
 *
 * [headerId] is used as the key of this ViewData item.
 **/
@Serializable
internal data class MainGiftHeaderViewData(
    val headerId: String = "gift.header.id",
    val noAd: Boolean = false,
    val eventsLastReadDateTime: String = "",
    val giftsLastReadDateTime: String = ""
) : MainGiftViewData(MainGiftHolderType.HEADER) {
    /**
     * The key ignores noAd and both read date times, so headers that differ only in those fields
     * share one key.
     */
    override val dataSourceKey: String
        get() = headerId
}
