/*
 * Models the rows of the home ticket screen as one sealed, serializable hierarchy, where each
 * subtype passes its view holder type and an order string to the base constructor. The top,
 * my-info, gift, advertisement and received-ticket rows each return one constant data source key.
 * Use and charge history rows append their index to a key prefix, so several of them can coexist
 * with distinct keys. Those two history rows take their order from their full date string and fall
 * back to a fixed high value when it is null. The companion constants supply every key and prefix.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.ticket

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because the sealed base is marked serializable, kotlinx.serialization can encode any subtype
 * polymorphically, and it records which concrete row type was stored.
 */
@Serializable
sealed class HomeTicketViewData(
    override val viewHolderType: HomeTicketHolderType,
    val order: String,
): BaseItemViewHolderData<HomeTicketHolderType>() {

    /**
     * Its order "9999.99.99 99:99:98" compares as a string just below the my-info row's "...99"
     * and above the "...90" fallback used by history rows.
     */
    @Serializable
    data class HomeTicketListTopViewData(
        val contentId: String,
    ): HomeTicketViewData(
        viewHolderType = HomeTicketHolderType.TicketListTop,
        order = "9999.99.99 99:99:98",
    ) {
        /**
         * The key is a constant, so only one list-top row can be told apart by key.
         */
        override val dataSourceKey: String
            get() = TICKET_LIST_ID
    }

    /**
     * Unlike the other counts, which default to 0, rental and possession default to -1, and
     * waitForFreeTicketCount is nullable while still defaulting to 0.
     */
    @Serializable
    data class HomeTicketMyInfoViewData(
        val totalTicket: Int = 0,
        val isGidamoo: Boolean = false,
        val waitForFreeTicketCount: Int? = 0,
        val waitForFree: String? = null,
        val waitForFreeDuration: Int = 0,
        val rechargedTime: String? = null,
        val waitForDay: Boolean = false,
        val waitForHour: Boolean = false,
        val ticketPurchasable: Boolean = true,
        val gift: Int = 0,
        val rental: Int = -1,
        val possession: Int = -1,
        val excludeEpisodeCount: String? = null,
        val cursor: String? = null,
        val isSelling: Boolean = false,
    ): HomeTicketViewData(
        viewHolderType = HomeTicketHolderType.TicketMyInfo,
        order = "9999.99.99 99:99:99",
    ) {
        override val dataSourceKey: String
            get() = TICKET_MY_INFO_ID
    }

    /**
     * Its order "00.00.01" sorts as a string just after the advertisement's "00.00.00", and both
     * sort after the received-ticket row's "0".
     */
    @Serializable
    data class HomeTicketGiftViewData(
        val contentId: String,
        val ticketCount: Int = 0,
    ): HomeTicketViewData(
        viewHolderType = HomeTicketHolderType.TicketGiftInfo,
        order = "00.00.01",
    ) {
        override val dataSourceKey: String
            get() = TICKET_GIFT_INFO_ID
    }

    /**
     * Implements AdvertisementViewData through overridden constructor properties. Its colors
     * default to Color.BLACK, except defaultAdTitleColor, which defaults to Color.WHITE, and
     * adIndex defaults to -1.
     */
    @Serializable
    data class HomeTicketAdvertisement(
        override val itemId: String,
        override val externalAd: Boolean = false,
        override val backgroundColor: Int = Color.BLACK,
        override val titleColor: Int = Color.BLACK,
        override val subtitle: String? = null,
        override val title: String? = null,
        override val thumbnailImage: String? = null,
        override val url: String? = null,
        override val status: Boolean = false,
        override val defaultAdBackgroundColor: Int = Color.BLACK,
        override val defaultAdTitleColor: Int = Color.WHITE,
        override val defaultAdSubtitle: String? = null,
        override val defaultAdTitle: String? = null,
        override val defaultAdThumbnailImage: String? = null,
        override val defaultAdUrl: String? = null,
        override val cardGroupId: String? = null,
        override val contentId: String? = null,
        override val adIndex: Int = -1,
    ): HomeTicketViewData(
        viewHolderType = HomeTicketHolderType.TicketAdvertisement,
        order = "00.00.00",
    ),
        AdvertisementViewData
    {
        override val dataSourceKey: String
            get() = TICKET_ADVERTISEMENT_ID
    }

    /**
     * When useFullDate is null, order becomes "9999.99.99 99:99:90", which compares as a string
     * below the list-top and my-info orders.
     */
    @Serializable
    data class HomeTicketUseViewData(
        val index: Int,
        val contentId: String,
        val title: String? = null,
        val episodeTitle: String? = null,
        val usedType: String? = null,
        val useDate: String? = null,
        val useFullDate: String? = null,
        val isLast: Boolean = false,
    ): HomeTicketViewData(
        viewHolderType = HomeTicketHolderType.TicketListUse,
        order = useFullDate ?: "9999.99.99 99:99:90",
    ) {
        /**
         * The key adds the index to the prefix, so index 3 yields "home.ticket.use.info.id3" and
         * each use row keeps its own key.
         */
        override val dataSourceKey: String
            get() = "$TICKET_USE_INFO_ID$index"
    }


    /**
     * Mirrors the use row, with addFullDate as the order and the same "...90" fallback when it is
     * null.
     */
    @Serializable
    data class HomeTicketChargeViewData(
        val index: Int,
        val contentId: String,
        val purchaseId: Int = 0,
        val ticketText: String? = null,
        val typeText: String? = null,
        val typed: Boolean = false,
        val addNum: String? = null,
        val addDate: String? = null,
        val addFullDate: String? = null,
        val ticketState: String? = null,
        val used: Boolean = false,
        val expired: Boolean = false,
        val isCancel: Boolean = false,
        val isLast: Boolean = false,
    ): HomeTicketViewData(
        viewHolderType = HomeTicketHolderType.TicketListCharge,
        order = addFullDate ?: "9999.99.99 99:99:90",
    ) {
        override val dataSourceKey: String
            get() = "$TICKET_CHARGE_INFO_ID$index"
    }

    /**
     * Has the smallest fixed order string, "0", and a key that lacks the "home.ticket." prefix
     * shared by the other keys.
     */
    @Serializable
    data class ReceiveTicketInfo(
        val contentId: Long = 0L,
        val contentTitle: String? = null,
        val ticketCount: Int = 0,
        val duration: String? = null,
    ) : HomeTicketViewData(
        viewHolderType = HomeTicketHolderType.ReceiveTicketInfo,
        order = "0",
    ) {
        override val dataSourceKey: String
            get() = RECEIVE_TICKET_INFO
    }

    // Delegates to the data class equality of the concrete subtype
    override fun equals(other: Any?): Boolean {
        // Any object outside this hierarchy, including null, is unequal.
        if (other !is HomeTicketViewData) return false
        // Because this when is used as an expression over a sealed type, it must stay exhaustive,
        // so adding a subtype forces a new branch here. Each branch runs other's equals with this
        // as the argument.
        return when (other) {
            is HomeTicketAdvertisement -> other == this
            is HomeTicketGiftViewData -> other == this
            is HomeTicketMyInfoViewData -> other == this
            is HomeTicketChargeViewData -> other == this
            is HomeTicketUseViewData -> other == this
            is HomeTicketListTopViewData -> other == this
            is ReceiveTicketInfo -> other == this
        }
    }

    /**
     * Each branch is resolved by virtual dispatch on the runtime subtype, and because the when is
     * exhaustive a new subtype also needs a branch here.
     */
    override fun hashCode(): Int {
        return when (this) {
            is HomeTicketAdvertisement -> this.hashCode()
            is HomeTicketGiftViewData -> this.hashCode()
            is HomeTicketMyInfoViewData -> this.hashCode()
            is HomeTicketChargeViewData -> this.hashCode()
            is HomeTicketUseViewData -> this.hashCode()
            is HomeTicketListTopViewData -> this.hashCode()
            is ReceiveTicketInfo -> this.hashCode()
        }
    }

    /**
     * These keys and prefixes feed dataSourceKey, so a change here changes the identity of every
     * row that uses it.
     */
    companion object {
        const val TICKET_LIST_ID                = "home.ticket.list.id"
        const val TICKET_ADVERTISEMENT_ID       = "home.ticket.advertisement.id"
        const val TICKET_MY_INFO_ID             = "home.ticket.my.info.id"
        const val TICKET_GIFT_INFO_ID           = "home.ticket.gift.info.id"
        const val TICKET_CHARGE_INFO_ID         = "home.ticket.charge.info.id"
        const val TICKET_USE_INFO_ID            = "home.ticket.use.info.id"
        const val RECEIVE_TICKET_INFO           = "receive.ticket.info"
    }
}
