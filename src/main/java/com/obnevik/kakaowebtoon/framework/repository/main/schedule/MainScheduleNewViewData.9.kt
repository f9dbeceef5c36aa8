/*
 * Holds list-item data for a schedule screen's new-content section as a serializable sealed
 * hierarchy. Its one variant, ScheduleNewWideData, passes WIDE to the parent as its view holder
 * type. That variant keeps the data-class equals but writes its own hashCode and toString over all
 * eighteen constructor properties, in declaration order.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization knows every subclass; type is private and only handed to the
 * base class.
 */
@Serializable
sealed class MainScheduleNewViewData(
    private val type: MainScheduleNewViewHolderType
) : BaseItemViewHolderData<MainScheduleNewViewHolderType>() {

    /**
     * Every property but itemId and titleImageUrl has a default, so those two must always be
     * passed, even though titleImageUrl may be null.
     */
    @Serializable
    data class ScheduleNewWideData(
        private val itemId: String,
        private val contentId: Long = 0L,
        private val titleImageUrl: String?,
        private val characterImageUrl: String? = null,
        private val bgImageUrl: String? = null,
        private val description: String? = null,
        private val isAdult: Boolean = false,
        private val topBadgeTypeList: List<BadgeType>? = null,
        private val bottomBadgeTypeList: List<BadgeType>? = null,
        private val characterMovieUrl: String? = null,
        private val characterMovieFirstFrame: String? = null,
        private val characterMovieLastFrame: String? = null,
        private val subInfo: String? = null,
        private val bgColor: Int = 0,
        private val cardId: String? = null,
        private val keywords: List<String>? = null,
        private val isLike: Boolean = false,
        private val transitionCharacterImageUrl: String? = null
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.WIDE), ScheduleNewData, CommonContentWideViewHolderData {


        /**
         * Starts from itemId's hash, then for each later property multiplies by 31 and adds that
         * property's hash, letting Int overflow wrap. A new constructor property must be added
         * here, or the hash ignores it.
         */
        override fun hashCode(): Int {
            var result = itemId.hashCode()
            // contentId 0L hashes to 0, so after this line result is 31 times itemId's hash.
            result = 31 * result + contentId.hashCode()
            // A null property adds 0 to the sum.
            result = 31 * result + (titleImageUrl?.hashCode() ?: 0)
            result = 31 * result + (characterImageUrl?.hashCode() ?: 0)
            result = 31 * result + (bgImageUrl?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            // A Boolean hashes to 1231 when true and 1237 when false.
            result = 31 * result + isAdult.hashCode()
            result = 31 * result + (topBadgeTypeList?.hashCode() ?: 0)
            result = 31 * result + (bottomBadgeTypeList?.hashCode() ?: 0)
            result = 31 * result + (characterMovieUrl?.hashCode() ?: 0)
            result = 31 * result + (characterMovieFirstFrame?.hashCode() ?: 0)
            result = 31 * result + (characterMovieLastFrame?.hashCode() ?: 0)
            result = 31 * result + (subInfo?.hashCode() ?: 0)
            result = 31 * result + bgColor.hashCode()
            result = 31 * result + (cardId?.hashCode() ?: 0)
            result = 31 * result + (keywords?.hashCode() ?: 0)
            result = 31 * result + isLike.hashCode()
            result = 31 * result + (transitionCharacterImageUrl?.hashCode() ?: 0)
            return result
        }

        /**
         * Keep this in step with the constructor when properties change.
         */
        override fun toString(): String {
            return "ScheduleNewWideData(itemId=$itemId, contentId=$contentId, titleImageUrl=$titleImageUrl, characterImageUrl=$characterImageUrl, bgImageUrl=$bgImageUrl, description=$description, isAdult=$isAdult, topBadgeTypeList=$topBadgeTypeList, bottomBadgeTypeList=$bottomBadgeTypeList, characterMovieUrl=$characterMovieUrl, characterMovieFirstFrame=$characterMovieFirstFrame, characterMovieLastFrame=$characterMovieLastFrame, subInfo=$subInfo, bgColor=$bgColor, cardId=$cardId, keywords=$keywords, isLike=$isLike, transitionCharacterImageUrl=$transitionCharacterImageUrl)"
        }
    }

}
