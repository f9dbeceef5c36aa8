/*
 * Models the items shown in the main screen's ranking list, with a long-wide card as the one
 * concrete item type. The sealed parent passes a MainRankingViewHolderType to
 * BaseItemViewHolderData, and the nested data class holds the card's content fields. A
 * hand-written kotlinx.serialization `write$Self` encodes the card by first delegating to the
 * parent and then writing its own elements in descriptor order, leaving out values equal to their
 * constructor defaults. Accessors expose the fields to CommonContentLongWideViewHolderData and
 * HomeTransitionInfo, and a few values are derived from them: a data source key, the content id as
 * text and the character image used for a home transition.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Each subclass fixes its own view holder type through the constructor argument, so code holding
 * only a MainRankingViewData can still tell which view holder should show it.
 */
@Serializable
sealed class MainRankingViewData(private val type: MainRankingViewHolderType) :
    BaseItemViewHolderData<MainRankingViewHolderType>() {
    /**
     * The default values declared here are the same values that `write$Self` compares against when
     * it decides whether to omit an element. If a default changes here, the matching comparison
     * below must change with it, or the omitted value will not read back the same.
     */
    @Serializable
    data class RankingLongWideData(
        @SerialName("itemId") private val itemId : String,
        @SerialName("contentId") private val contentId : Long = 0L,
        @SerialName("titleImageUrl") private val titleImageUrl : String? = null,
        @SerialName("anchorTitleImageUrl") private val anchorTitleImageUrl : String? = null,
        @SerialName("bgImageUrl") private val bgImageUrl : String? = null,
        @SerialName("thumbnailImage") private val thumbnailImage: String? = null,
        @SerialName("characterImageUrl") private val characterImageUrl : String? = null,
        @SerialName("characterMovieUrl") private val characterMovieUrl : String? = null,
        @SerialName("characterMovieFirstFrame") private val characterMovieFirstFrame: String? = null,
        @SerialName("characterMovieLastFrame") private val characterMovieLastFrame: String? = null,
        @SerialName("promotionVideoUrl") private val promotionVideoUrl : String? = null,
        @SerialName("promotionVideoTitle") private val promotionVideoTitle : String? = null,
        @SerialName("promotionVideoDescription") private val promotionVideoDescription : String? = null,
        @SerialName("subInfo") private val subInfo : String? = null,
        @SerialName("tag")private val tag : String? = null,
        @SerialName("placement")private val placement : String? = null,
        @SerialName("isAdult") private val isAdult : Boolean = false,
        @SerialName("bgColor") private val bgColor : Int = Color.BLACK,
        @SerialName("topBadgeTypeList") private val topBadgeTypeList : List<BadgeType>? = null,
        @SerialName("bottomBadgeTypeList") private val bottomBadgeTypeList : List<BadgeType>? = null,
        @SerialName("title") private val title : String? = null,
        @SerialName("mediaType") private val mediaType : String? = null,
        @SerialName("sectionIndex") private val sectionIndex : Int = 0,
        @SerialName("lastModifiedDate") private val lastModifiedDate: String? = null,
        @SerialName("contentTitle") private val contentTitle: String? = null
    ) : MainRankingViewData(MainRankingViewHolderType.LongWide) , CommonContentLongWideViewHolderData,
        HomeTransitionInfo {

        companion object {
            // Writes the parent's elements first, then every field that differs from its default
            // (or all of them when the format asks for defaults).
            @JvmStatic
            fun `write$Self`(
                self: RankingLongWideData, output: CompositeEncoder, serialDesc: SerialDescriptor
            ) {
                // The parent's elements are written before this class's own, and this class's
                // elements start at index 2. Every index below must match this field's position in
                // the generated descriptor, or the encoder will write values under the wrong
                // names.
                MainRankingViewData.`write$Self`(self, output, serialDesc)
                // itemId has no default, so it is written unconditionally and must be present when
                // decoding.
                output.encodeStringElement(serialDesc, 2, self.itemId)
                // A contentId of 0 is skipped unless the format asks for defaults, while a
                // contentId of 42 is always written as a long at index 3.
                if(output.shouldEncodeElementDefault(serialDesc, 3) || self.contentId != 0L) {
                    output.encodeLongElement(serialDesc, 3, self.contentId)
                }
                // The nullable string fields follow one pattern: a null value is omitted, and any
                // non-null value is written, including an empty string. Some fields are read
                // through their getter and others directly from the field, but both read the same
                // value.
                if (output.shouldEncodeElementDefault(serialDesc,4) || self.getTitleImageUrl() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 4,
                        String.serializer(), self.getTitleImageUrl())
                }
                if (output.shouldEncodeElementDefault(serialDesc,5) || self.anchorTitleImageUrl != null) {
                    output.encodeNullableSerializableElement(serialDesc, 5,
                        String.serializer(), self.anchorTitleImageUrl)
                }
                if (output.shouldEncodeElementDefault(serialDesc,6) || self.getBgImageUrl() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 6,
                        String.serializer(), self.getBgImageUrl())
                }
                if (output.shouldEncodeElementDefault(serialDesc,7) || self.thumbnailImage != null) {
                    output.encodeNullableSerializableElement(serialDesc, 7,
                        String.serializer(), self.thumbnailImage)
                }
                if (output.shouldEncodeElementDefault(serialDesc,8) || self.getCharacterImageUrl() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 8,
                        String.serializer(), self.getCharacterImageUrl())
                }
                if (output.shouldEncodeElementDefault(serialDesc,9) || self.getCharacterMovieUrl() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 9,
                        String.serializer(), self.getCharacterMovieUrl())
                }
                if (output.shouldEncodeElementDefault(serialDesc,10) || self.getCharacterMovieFirstFrame() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 10,
                        String.serializer(), self.getCharacterMovieFirstFrame())
                }
                if (output.shouldEncodeElementDefault(serialDesc,11) || self.getCharacterMovieLastFrame() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 11,
                        String.serializer(), self.getCharacterMovieLastFrame())
                }
                if (output.shouldEncodeElementDefault(serialDesc,12) || self.getPromotionVideoUrl() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 12,
                        String.serializer(), self.getPromotionVideoUrl())
                }
                if (output.shouldEncodeElementDefault(serialDesc,13) || self.getPromotionVideoTitle() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 13,
                        String.serializer(), self.getPromotionVideoTitle())
                }
                if (output.shouldEncodeElementDefault(serialDesc,14) || self.getPromotionVideoDescription() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 14,
                        String.serializer(), self.getPromotionVideoDescription())
                }
                if (output.shouldEncodeElementDefault(serialDesc,15) || self.getSubInfo() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 15,
                        String.serializer(), self.getSubInfo())
                }
                if (output.shouldEncodeElementDefault(serialDesc,16) || self.tag != null) {
                    output.encodeNullableSerializableElement(serialDesc, 16,
                        String.serializer(), self.tag)
                }
                if (output.shouldEncodeElementDefault(serialDesc,17) || self.placement != null) {
                    output.encodeNullableSerializableElement(serialDesc, 17,
                        String.serializer(), self.placement)
                }
                // isAdult defaults to false, so only a true value is written unless defaults are
                // requested.
                if(output.shouldEncodeElementDefault(serialDesc, 18) || self.isAdult) {
                    output.encodeBooleanElement(serialDesc, 18, self.isAdult)
                }
                // bgColor is compared with Color.BLACK, the constructor default. A card whose
                // background really is black is therefore omitted and comes back black again from
                // the default when it is decoded.
                if(output.shouldEncodeElementDefault(serialDesc, 19) || self.getBgColor() != Color.BLACK) {
                    output.encodeIntElement(serialDesc, 19, self.getBgColor())
                }
                // An empty badge list is non-null and so is still written as an empty list; only a
                // null list is left out. Each BadgeType is encoded through its own serializer
                // inside ListSerializer.
                if (output.shouldEncodeElementDefault(serialDesc,20) || self.getTopBadgeTypeList() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 20,
                        ListSerializer(BadgeType.serializer()), self.getTopBadgeTypeList())
                }
                if (output.shouldEncodeElementDefault(serialDesc,21) || self.getBottomBadgeTypeList() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 21,
                        ListSerializer(BadgeType.serializer()), self.getBottomBadgeTypeList())
                }
                if (output.shouldEncodeElementDefault(serialDesc,22) || self.getTitle() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 22,
                        String.serializer(), self.getTitle())
                }
                if (output.shouldEncodeElementDefault(serialDesc,23) || self.mediaType != null) {
                    output.encodeNullableSerializableElement(serialDesc, 23,
                        String.serializer(), self.mediaType)
                }
                // sectionIndex defaults to 0, so the first section is left out and an index of 3,
                // for example, is written.
                if(output.shouldEncodeElementDefault(serialDesc, 24) || self.sectionIndex != 0) {
                    output.encodeIntElement(serialDesc, 24, self.sectionIndex)
                }
                if (output.shouldEncodeElementDefault(serialDesc,25) || self.getLastModifiedDate() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 25,
                        String.serializer(), self.getLastModifiedDate())
                }
                // Index 26 is the last element. A new constructor field would need a new block
                // after this one, using the next index.
                if (output.shouldEncodeElementDefault(serialDesc,26) || self.getContentTitle() != null) {
                    output.encodeNullableSerializableElement(serialDesc, 26,
                        String.serializer(), self.getContentTitle())
                }
            }
        }

        // Fields that are not part of the implemented interfaces are exposed through plain getter
        // functions, because the constructor properties are private.
        fun getItemId() = itemId
        fun getContentId() = contentId
        // These overrides let the private constructor values satisfy the properties that
        // CommonContentLongWideViewHolderData requires.
        override val titleImageUrl
            get() = titleImageUrl
        fun getAnchorTitleImageUrl() = anchorTitleImageUrl
        override val bgImageUrl
            get() = bgImageUrl
        fun getThumbnailImage() = thumbnailImage
        override val characterImageUrl
            get() = characterImageUrl
        override val characterMovieUrl
            get() = characterMovieUrl
        override val characterMovieFirstFrame
            get() = characterMovieFirstFrame
        override val characterMovieLastFrame
            get() = characterMovieLastFrame
        override val promotionVideoUrl
            get() = promotionVideoUrl
        override val promotionVideoTitle
            get() = promotionVideoTitle
        override val promotionVideoDescription
            get() = promotionVideoDescription
        override val subInfo
            get() = subInfo
        fun getTag() = tag
        fun getPlacement() = placement
        fun isAdult() = isAdult
        override val bgColor
            get() = bgColor
        override val topBadgeTypeList
            get() = topBadgeTypeList
        override val bottomBadgeTypeList
            get() = bottomBadgeTypeList
        override val title
            get() = title
        fun getMediaType() = mediaType
        fun getSectionIndex() = sectionIndex
        override val lastModifiedDate
            get() = lastModifiedDate
        override val contentTitle
            get() = contentTitle
        // The key is built only from itemId. For example, itemId "a1" gives
        // "main.ranking.long.wide.a1", so two cards with the same itemId yield the same key
        // whatever their other fields are.
        override val dataSourceKey: String
            get() {
            return "main.ranking.long.wide.${itemId}"
        }

        // The transition uses the numeric content id as text, so a card left at the default id
        // gives "0".
        override val transitionInfoContentId: String
            get() {
            return contentId.toString()
        }

        // The background image and color used for the transition are the same values the card
        // itself shows, with no separate transition-only fields.
        override val transitionInfoBackgroundImageUrl: String?
            get() {
            return getBgImageUrl()
        }

        override val transitionInfoBackgroundColor: Int
            get() {
            return getBgColor()
        }

        // A card without a movie uses its still character image, while a card with a movie uses
        // that movie's first frame. For example, if characterMovieUrl is "" or null,
        // characterImageUrl is returned; if it is set, characterMovieFirstFrame is returned even
        // when that frame is null.
        override val transitionInfoCharactorImageUrl: String?
            get() {
            return if(getCharacterMovieUrl().isNullOrEmpty()) {
                getCharacterImageUrl()
            } else {
                getCharacterMovieFirstFrame()
            }
        }

        // The adult flag passed to the transition is the same value that serialization writes at
        // index 18.
        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult()
        }

    }
}
