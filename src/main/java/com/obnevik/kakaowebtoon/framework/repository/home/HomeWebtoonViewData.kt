/*
 * Models the home screen's webtoon list items as serializable view data, each subclass picking its
 * view holder type through the sealed parent's constructor. Every item exposes a dataSourceKey
 * built from a fixed prefix, adding the webtoon id, content id or expiry time where one exists, so
 * items of one kind can be told apart. Advertisement also implements AdvertisementViewData,
 * supplying its fields as constructor overrides with defaults. PreviewViewData is nested here but
 * extends Item rather than the sealed class, so it is not a HomeWebtoonViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import android.graphics.Color
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

@Serializable
sealed class HomeWebtoonViewData(val type: HomeWebtoonViewHolderType) :
    BaseItemViewHolderData<HomeWebtoonViewHolderType>() {

    /**
     * Returns the type handed to the constructor, so it never differs from the value each subclass
     * fixes in its super call.
     */
    override val viewHolderType: HomeWebtoonViewHolderType = type

    /**
     * Only ADVERTISEMENT is read in this class; HelixGiftData writes its key as a literal with the
     * same text as HELIX_GIFT_DATA.
     */
    companion object {
        const val ADVERTISEMENT = "Advertisement"
        const val HELIX_GIFT_DATA = "HelixGiftData"
        const val HELIX_GIFT_TICKET_INFO = "HelixGiftTicketInfo"
        const val TICKET_INFO = "TicketInfo"
    }

    /**
     * Every display field has a default, so only itemId must be given; numeric defaults are black
     * for colours, white for the default-ad title colour and -1 for adIndex.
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
         * Every advertisement gets the same key, whatever its itemId or adIndex.
         */
        override val dataSourceKey: String
            get() = ADVERTISEMENT
    }

    @Serializable
    data class HelixGiftData(
        val freeTicketList: List<HelixGiftTicketInfo>? = null,
        val received: Boolean = false,
        val totalTicketCount: Int = 0
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.HelixGiftData) {
        /**
         * A fixed key, so every instance shares it regardless of its tickets or received flag.
         */
        override val dataSourceKey: String get() = "HelixGiftData"
    }

    @Serializable
    data class HelixGiftTicketInfo(
        val ticketId: String? = null,
        val ticketCount: Int = 0,
        val expireDateTime: String? = null
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.HelixGiftTicketInfo) {
        /**
         * A null expireDateTime is rendered by the string template as "null", giving
         * "HelixGiftTicketInfo#null"; tickets with equal expiry times get equal keys.
         */
        override val dataSourceKey: String
            get() = "HelixGiftTicketInfo#$expireDateTime"
    }

    @Serializable
    data class PreviewViewData(
            val contentId: String,
            val episodeId: String? = null,
            val readDataTime: String? = null,
            val isFirstPreview: Boolean = true,
            val episodeTitle: String? = null
    ): Item() {
        /**
         * The key uses only contentId, so two previews of one content with different episodes get
         * the same key.
         */
        override val dataSourceKey: String
            get() = "HomePreviewViewData#${contentId}"
    }

    @Serializable
    data class PromotionInfo(
        val title: String? = null,
        val subtitle: String? = null,
        val verticalVideo: String? = null,
        val horizontalVideo: String? = null,
        val thumbnailImage: String? = null,
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.PromotionInfo) {
        /**
         * A fixed key, shared by every instance however its title or videos differ.
         */
        override val dataSourceKey: String
            get() = "PromotionInfo"
    }

    /**
     * ticketCount is the only field without a default, so it must always be supplied.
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
        override val dataSourceKey: String
            get() = "TicketInfo"
    }

    // A webtoon's ids, image and video URLs, colours, title, artist, genre, counts and flags.
    @Serializable
    data class WebtoonInfo(
        val webtoonId: String,
        val seoId: String? = null,
        val characterImageUrl: String? = null,
        val characterVideoUrl: String? = null,
        val characterVideoFirstFrameUrl: String? = null,
        val characterVideoLastFrameUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val backgroundColor: Int = 0xff000000.toInt(),
        val webtoonTitle: String? = null,
        val artistName: String? = null,
        val genre: String? = null,
        val viewCount: String? = null,
        val likeCount: String? = null,
        val characterImageBUrl: String? = null,
        val titleImageBUrl: String? = null,
        val universeImageUrl: String? = null,
        val adult: Boolean = false,
        val isSelling: Boolean = true,
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.WebtoonInfo) {

        /**
         * 0xff000000.toInt() for backgroundColor gives -16777216, the same opaque black as
         * Color.BLACK; the key itself uses only webtoonId.
         */
        override val dataSourceKey: String
            get() = "WebtoonInfo#$webtoonId"
    }

    /**
     * Because each subclass is a data class and this parent method is open rather than final, the
     * subclasses generate their own equals, and each branch here dispatches to that field-by-field
     * comparison.
     */
    override fun equals(other: Any?): Boolean {
        // Returns false for anything outside this hierarchy, including PreviewViewData, which is
        // not a subclass.
        if (other !is HomeWebtoonViewData) return false
        return when (other) {
            is WebtoonInfo -> other == this
            is PromotionInfo -> other == this
            is TicketInfo -> other == this
            is Advertisement -> other == this
            is HelixGiftData -> other == this
            is HelixGiftTicketInfo -> other == this
        }
    }

    /**
     * Each branch calls the subclass's generated data-class hashCode, keeping hash values
     * consistent with the field-based equality above.
     */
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
