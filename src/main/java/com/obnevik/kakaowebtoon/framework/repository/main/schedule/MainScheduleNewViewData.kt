/*
 * Models the rows of a schedule list as one sealed family of view data that a list adapter can
 * tell apart and diff. Each subclass fixes its view-holder type through the base constructor and
 * builds its own dataSourceKey, so one itemId shown in different forms still gets distinct keys.
 * ScheduleNewGridData holds both image sets and is turned into the wide or normal item by copying
 * fields into ScheduleNewWideData or ScheduleNewItemData. Those two also implement
 * ScheduleNewData, which gets all transition-info values from the item's own colour, images and
 * content id.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import android.graphics.Color
import androidx.annotation.Keep
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * The type passed by each subclass is also the default for viewHolderType, so the two stay equal
 * unless a caller passes a different viewHolderType.
 */
@Serializable
sealed class MainScheduleNewViewData(
    val type: MainScheduleNewViewHolderType,
    override val viewHolderType: MainScheduleNewViewHolderType = type,
) : BaseItemViewHolderData<MainScheduleNewViewHolderType>() {
    /**
     * With the default itemId the key is a fixed constant, so a list holds at most one such row
     * before keys clash.
     */
    @Serializable
    data class ScheduleNewCompanyInfo(
        val itemId: String = "main.schedule.new.company.info",
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.CompanyInfo) {
        override val dataSourceKey: String
            get() = itemId
    }

    @Keep
    @Serializable
    data class ScheduleNewEmptyData(val itemId: String) : MainScheduleNewViewData(MainScheduleNewViewHolderType.Empty) {
        /**
         * The ":empty" suffix keeps this key apart from any other row built from the same itemId.
         */
        override val dataSourceKey: String
            get() = "$itemId:empty"
    }

    @Keep
    @Serializable
    data class ScheduleNewEmptyTextData(val itemId:String = "main.schedule.new.empty.text") : MainScheduleNewViewData(MainScheduleNewViewHolderType.EmptyText){
        override val dataSourceKey: String
            get() = itemId
    }

    // Grid schedule item; can be turned into the wide or the normal item variant.
    @Serializable
    data class ScheduleNewGridData(val itemId: String,
                                   val contentId: Long = 0,
                                   val titleImageUrlA: String?,
                                   val characterImageUrl: String? = null,
                                   val titleImageUrlB: String?,
                                   val featuredCharacterImageB: String? = null,
                                   val bgImageUrl: String? = null,
                                   val spanPosition: Int = 0,
                                   val description: String? = null,
                                   val tag: String? = null,
                                   val isAdult: Boolean = false,
                                   val topBadgeTypeList: List<BadgeType>? = null,
                                   val bottomBadgeTypeList: List<BadgeType>? = null,
                                   val characterMovieUrl: String? = null,
                                   val characterMovieFirstFrame: String? = null,
                                   val characterMovieLastFrame: String? = null,
                                   val subInfo: String? = null,
                                   val bgColor: Int = Color.BLACK,
                                   val cardId: String? = null,
                                   val keywords: List<String>? = null,
                                   val isLike : Boolean = false,
                                   val orderMap: Map<String, Int>? = null,
                                   val transitionCharacterImageUrl: String? = null
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.WideImage) {

        // For itemId "42" this gives "schedule:42", while the normal and wide forms give
        // "schedule:42:normal" and "schedule:42:wide", so a grid item and the items made from it
        // never share a key.
        override val dataSourceKey: String
            get() {
            return "schedule:${itemId}"
        }

        // Arguments are positional and must follow the ScheduleNewWideData constructor order: the
        // A title image and characterImageUrl land in titleImageUrl and characterImageUrl.
        // spanPosition, tag, orderMap and the B images are not carried over.
        fun toWideData(): ScheduleNewWideData {
            return ScheduleNewWideData(itemId, contentId, titleImageUrlA, characterImageUrl, bgImageUrl, description, isAdult, topBadgeTypeList, bottomBadgeTypeList, characterMovieUrl, characterMovieFirstFrame, characterMovieLastFrame, subInfo, bgColor, cardId, keywords, isLike, transitionCharacterImageUrl)
        }

        // Same copy as toWideData but with the B set: titleImageUrlB becomes titleImageUrl and
        // featuredCharacterImageB becomes characterImageUrl. Reordering either constructor's
        // parameters would silently shift values, since the types of many neighbours match.
        fun toNormalData(): ScheduleNewItemData {
            return ScheduleNewItemData(itemId, contentId, titleImageUrlB, featuredCharacterImageB, bgImageUrl, description, isAdult, topBadgeTypeList, bottomBadgeTypeList, characterMovieUrl, characterMovieFirstFrame, characterMovieLastFrame, subInfo, bgColor, cardId, keywords, isLike, transitionCharacterImageUrl)
        }
    }

    @Serializable
    data class ScheduleNewItemData(
        override val itemId: String,
        override val contentId: Long = 0,
        override val titleImageUrl: String?,
        override val characterImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        val description: String? = null,
        override val isAdult: Boolean = false,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,
        val subInfo: String? = null,
        override val bgColor: Int = Color.BLACK,
        val cardId: String? = null,
        val keywords: List<String>? = null,
        val isLike:Boolean = false,
        override val transitionCharacterImageUrl: String?=null
    ): MainScheduleNewViewData(MainScheduleNewViewHolderType.NormalImage), ScheduleNewData, CommonContentViewHolderData {
        override val dataSourceKey: String
            get() {
            return "schedule:$itemId:normal"
        }

        /**
         * Only isLike is fed to the builder, so a change to any other field leaves this value
         * alone.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder().append(isLike).hashCode()
    }

    @Serializable
    data class ScheduleNewWideData(
        override val itemId: String,
        override val contentId: Long = 0L,
        override val titleImageUrl: String?,
        override val characterImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        val description: String? = null,
        override val isAdult: Boolean = false,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val subInfo: String? = null,
        override val bgColor: Int = Color.BLACK,
        val cardId: String? = null,
        val keywords: List<String>? = null,
        val isLike: Boolean = false,
        override val transitionCharacterImageUrl: String? = null
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.WideImage), ScheduleNewData,
        CommonContentWideViewHolderData {
        override val dataSourceKey: String
            get() = "schedule:$itemId:wide"
        /**
         * Like the normal item, the payload value is built from isLike alone.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder()
                .append(isLike)
                .hashCode()
    }

    /**
     * Gives the normal and wide items one shared set of transition values, derived from the fields
     * below, without storing them twice.
     */
    interface ScheduleNewData : HomeTransitionInfo {
        val bgColor: Int
        val bgImageUrl: String?
        val characterMovieFirstFrame: String?
        val characterMovieUrl: String?
        val contentId: Long
        val itemId: String
        val transitionCharacterImageUrl: String?
        val isAdult: Boolean

        override val transitionInfoBackgroundColor: Int
            get() {
            return bgColor
        }

        override val transitionInfoBackgroundImageUrl: String?
            get() {
            return bgImageUrl
        }

        /**
         * With characterMovieUrl null or "", the result is transitionCharacterImageUrl. With a
         * movie URL set, it is characterMovieFirstFrame, which may itself be null.
         */
        override val transitionInfoCharactorImageUrl: String?
            get() {
            return if (characterMovieUrl.isNullOrEmpty())
                transitionCharacterImageUrl
            else
                characterMovieFirstFrame
        }

        /**
         * The numeric id becomes text, so the default contentId 0 yields "0" instead of null.
         */
        override val transitionInfoContentId: String
            get() {
            return contentId.toString()
        }

        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult
        }
    }

    /**
     * Anything that is not a MainScheduleNewViewData is unequal. For the rest, each branch hands
     * the check to the other object's equals, so a subclass's own equality decides the result.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MainScheduleNewViewData) {
            return false
        }

        // The when is used as an expression over a sealed type, so it must cover every subclass;
        // adding a new subclass without a branch here stops compilation.
        return when (other) {
            is ScheduleNewGridData -> {
                other == this
            }
            is ScheduleNewWideData -> {
                other == this
            }
            is ScheduleNewItemData -> {
                other == this
            }
            is ScheduleNewEmptyData -> {
                other == this
            }
            is ScheduleNewEmptyTextData -> {
                other == this
            }
            is ScheduleNewCompanyInfo -> {
                other == this
            }
        }
    }

    /**
     * Each branch calls hashCode on this, which resolves to the subclass's own hashCode by virtual
     * dispatch. Like equals above, it must list every subclass to compile.
     */
    override fun hashCode(): Int {
        return when (this) {
            is ScheduleNewGridData -> {
                this.hashCode()
            }
            is ScheduleNewWideData -> {
                this.hashCode()
            }
            is ScheduleNewItemData -> {
                this.hashCode()
            }
            is ScheduleNewEmptyData -> {
                this.hashCode()
            }
            is ScheduleNewEmptyTextData -> {
                this.hashCode()
            }
            is ScheduleNewCompanyInfo -> {
                this.hashCode()
            }
        }
    }
}
