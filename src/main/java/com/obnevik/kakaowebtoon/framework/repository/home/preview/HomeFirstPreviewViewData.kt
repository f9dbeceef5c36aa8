/*
 * Models the items of a first-episode preview list as one sealed hierarchy: an advertisement card,
 * a header with synopsis and next-episode details, episode images, an episode message and a
 * footer. Each subclass passes its fixed view holder type to the base constructor, so an item's
 * type comes from its class alone. Each subclass also supplies a dataSourceKey string. HeaderInfo
 * additionally overrides payloadHash.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.preview

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * Because the class is sealed, the `when` expressions in equals and hashCode can cover the five
 * subclasses without an else branch.
 */
@Serializable
sealed class HomeFirstPreviewViewData(override val viewHolderType: HomeFirstPreviewViewHolderType) :
    BaseItemViewHolderData<HomeFirstPreviewViewHolderType>() {

    @Serializable
    data class HomeFirstAdvertisement(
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
    ) : HomeFirstPreviewViewData(HomeFirstPreviewViewHolderType.FirstPreviewAdvertisement), AdvertisementViewData {
        /**
         * The key wraps itemId in a fixed prefix and suffix. For example, itemId "7" gives
         * "Advertisement:7:ad", so two ads with the same itemId share a key.
         */
        override val dataSourceKey: String
            get() {
            return "Advertisement:$itemId:ad"
        }
    }

    /**
     * Only synopsis, bmDescription, isGidamoo, nextUseType and nextUseTypeDescription have no
     * default value.
     */
    @Serializable
    data class HeaderInfo(
        val synopsis: String?,
        val synopsisShowFlag: Boolean = false,
        val bmDescription: String?,
        val isGidamoo: Boolean,
        val badgeTypeList: List<BadgeType>? = null,
        val title: String? = null,
        val verticalVideo: String? = null,
        val horizontalVideo: String? = null,
        val thumbnailImage: String? = null,
        val episodeId: String? = null,
        val episodeTitle: String? = null,
        val nextEpisodeId:String? = null,
        val nextEpisodeTitle:String? = null,
        val nextEpisodeThumbnailUrl:String? = null,
        val nextUseType: EpisodeUseType?,
        val nextEpisodeStatus: EpisodeStatus = EpisodeStatus.None, // 다음화 에피소드 상태
        val nextUseTypeDescription:String?,
        val isWaitingGidamoo : Boolean = false
    ) : HomeFirstPreviewViewData(HomeFirstPreviewViewHolderType.FirstPreviewHeaderInfo) {

        /**
         * The key is a constant, so every HeaderInfo has the same key whatever its content.
         */
        override val dataSourceKey: String
            get() {
            return "HeaderInfo"
        }

        /**
         * The hash is built only from synopsis and synopsisShowFlag. Toggling synopsisShowFlag
         * changes it, but changing videos, titles or next-episode fields leaves it the same.
         */
        override val payloadHash: Int
            get() {
            return HashCodeBuilder()
                .append(synopsis)
                .append(synopsisShowFlag)
                .hashCode()

        }
    }

    @Serializable
    data class EpisodeImage(
        val episodeId: Long = 0,
        val contentId: Long = 0,
        val imageId: String,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0,
        val aid: String,
        val zid: String,
        val url: String,
        val isFirst: Boolean = false,
        val isLast: Boolean = false,
        val useType: String
    ) : HomeFirstPreviewViewData(HomeFirstPreviewViewHolderType.FirstPreviewEpisodeImage) {
        /**
         * The key depends only on imageId, so episodeId, url and size play no part in it.
         */
        override val dataSourceKey: String
            get() {
            return "EpisodeImage:${imageId}"
        }

        /**
         * Returns the stored size as "H," followed by width and height. A 720 by 1280 image gives
         * "H,720:1280", and the default sizes give "H,0:0".
         */
        fun getDimensionRatio(): String {
            return "H,$imageWidth:$imageHeight"
        }
    }

    /**
     * None is one of the four values, alongside NotFree, NotScrollView and NotSelling.
     */
    enum class EpisodeMessageType {
        NotFree, NotScrollView, NotSelling, None
    }

    @Serializable
    data class EpisodeMessage(
        val episodeId: Long = 0,
        val contentId: Long = 0,
        val messageType: EpisodeMessageType,
        val message: String,
        val useType: String
    ) : HomeFirstPreviewViewData(HomeFirstPreviewViewHolderType.FirstPreviewEpisodeMessage) {
        /**
         * The key is a constant, so every EpisodeMessage has the same key regardless of its type
         * or text.
         */
        override val dataSourceKey: String
            get() {
            return "EpisodeMessage"
        }
    }

    @Serializable
    data class FooterInfo(
        val episodeId: Long = 0
    ) : HomeFirstPreviewViewData(HomeFirstPreviewViewHolderType.FirstPreviewFooterInfo) {
        /**
         * The key is a constant, so footers for different episodeId values share it.
         */
        override val dataSourceKey: String
            get() {
            return "FooterInfo"
        }
    }

    /**
     * For any preview item, this evaluates other == this, which calls other's equals with this as
     * the argument. The result therefore comes from the subclass's own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is HomeFirstPreviewViewData) {
            return when (other) {
                is HomeFirstAdvertisement -> {
                    (other == this)
                }
                is HeaderInfo -> {
                    (other == this)
                }
                is EpisodeImage -> {
                    (other == this)
                }
                is EpisodeMessage -> {
                    (other == this)
                }
                is FooterInfo -> {
                    (other == this)
                }
            }
        }
        // Reached when other is null or is not a HomeFirstPreviewViewData.
        return false
    }

    /**
     * Each branch calls this.hashCode(), which is dispatched virtually, so the value comes from
     * the concrete subclass's implementation.
     */
    override fun hashCode(): Int {
        return when (this) {
            is HomeFirstAdvertisement -> {
                this.hashCode()
            }
            is HeaderInfo -> {
                this.hashCode()
            }
            is EpisodeImage -> {
                this.hashCode()
            }
            is EpisodeMessage -> {
                this.hashCode()
            }
            is FooterInfo -> {
                this.hashCode()
            }
        }
    }
}
