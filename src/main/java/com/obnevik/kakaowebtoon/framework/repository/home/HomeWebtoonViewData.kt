package com.obnevik.kakaowebtoon.framework.repository.home

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeWebtoonViewData(val type: HomeWebtoonViewHolderType) :
    BaseItemViewHolderData<HomeWebtoonViewHolderType>() {

    /**
     * Each subclass sets its view holder type once, through its super call; Advertisement always
     * reports HomeWebtoonViewHolderType.Advertisement.
     */
    override val viewHolderType: HomeWebtoonViewHolderType = type

    /**
     * String keys that subclasses return as dataSourceKey, as Advertisement does with
     * ADVERTISEMENT.
     */
    companion object {
        const val ADVERTISEMENT = "Advertisement"
        const val HELIX_GIFT_DATA = "HelixGiftData"
        const val HELIX_GIFT_TICKET_INFO = "HelixGiftTicketInfo"
        const val TICKET_INFO = "TicketInfo"
    }

    /**
     * As a data class, Advertisement gets generated equals and hashCode over all constructor
     * properties, and these replace the base versions below.
     */
    @Serializable
    data class Advertisement(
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
        override val adIndex: Int = -1
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.Advertisement), AdvertisementViewData {

        /**
         * The same key for every instance, whatever its itemId or adIndex.
         */
        override val dataSourceKey: String
            get() = ADVERTISEMENT
    }

    override fun equals(other: Any?): Boolean {
        if (other !is HomeWebtoonViewData) return false
        // Exhaustive over the sealed subclasses, so adding a subclass won't compile until it gets
        // a branch here and in hashCode. Each branch hands the comparison to that subclass's own
        // equals.
        return when (other) {
            is WebtoonInfo -> other == this
            is PromotionInfo -> other == this
            is TicketInfo -> other == this
            is Advertisement -> other == this
            is HelixGiftData -> other == this
            is HelixGiftTicketInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is WebtoonInfo -> this.hashCode()
            is PromotionInfo -> this.hashCode()
            is TicketInfo -> this.hashCode()
            is Advertisement -> this.hashCode()
            is HelixGiftData -> this.hashCode()
            is HelixGiftTicketInfo -> this.hashCode()
        }
    }

}
