/*
 * Holds the data for the main top section's list items as a sealed hierarchy whose only shown
 * subtype is TopBig, a serializable record of images, character video, links, flags and badge
 * lists. Each subtype hands its MainTopViewHolderType to BaseItemViewHolderData, so that type
 * travels with the item. TopBig overrides toString and hashCode but keeps the equals generated for
 * a data class, so both hashCode and equals rely on the same 22 constructor properties.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTopViewData(private val type: MainTopViewHolderType) : BaseItemViewHolderData<MainTopViewHolderType>(type) {

    /**
     * Every property except moduleId has a default, so a TopBig can be built or decoded from only
     * a module id.
     */
    @Serializable
    data class TopBig(
        val moduleId: String,
        val contentId: Long = 0L,
        val titleImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val bgColor: Int = 0,

        val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,

        val isAdult: Boolean = false,

        val placement: String? = null,
        val linkUrl: String? = null,
        val operationId: String? = null,
        val landingType: String? = null,

        val sectionIndex: Int = 0,

        val isTop : Boolean = false,
        val isEventType : Boolean = false,

        val badgeTypeList: List<BadgeType>? = null,
        val topBadgeTypeList: List<BadgeType>? = null,
        val bottomBadgeTypeList: List<BadgeType>? = null,

        val subInfo: String? = null,
        val seoKeywords: List<String>? = null
    ) : MainTopViewData(MainTopViewHolderType.TOP_BIG), HomeTransitionInfo, CommonContentBigViewHolderData {
        /**
         * Prints all 22 properties in constructor order, matching the format a data class would
         * generate.
         */
        override fun toString(): String = "TopBig(moduleId=${moduleId}, contentId=$contentId, titleImageUrl=$titleImageUrl, bgImageUrl=$bgImageUrl, bgColor=$bgColor, characterImageUrl=$characterImageUrl, characterMovieImageUrl=$characterMovieImageUrl, characterMovieUrl=$characterMovieUrl, characterMovieFirstFrame=$characterMovieFirstFrame, isAdult=$isAdult, placement=$placement, linkUrl=$linkUrl, operationId=$operationId, landingType=$landingType, sectionIndex=$sectionIndex, isTop=$isTop, isEventType=$isEventType, badgeTypeList=$badgeTypeList, topBadgeTypeList=$topBadgeTypeList, bottomBadgeTypeList=$bottomBadgeTypeList, subInfo=$subInfo, seoKeywords=$seoKeywords)"

        /**
         * Hashes the same properties that the generated equals compares, so equal items always
         * share a hash code.
         */
        override fun hashCode(): Int {
            // Each later step multiplies the running result by 31 before adding the next
            // property's hash, so order matters.
            var result = moduleId.hashCode()
            result = 31 * result + contentId.hashCode()
            // A null value adds 0, so that step only multiplies the running value by 31.
            result = 31 * result + (titleImageUrl?.hashCode() ?: 0)
            result = 31 * result + (bgImageUrl?.hashCode() ?: 0)
            result = 31 * result + bgColor.hashCode()
            result = 31 * result + (characterImageUrl?.hashCode() ?: 0)
            result = 31 * result + (characterMovieImageUrl?.hashCode() ?: 0)
            result = 31 * result + (characterMovieUrl?.hashCode() ?: 0)
            result = 31 * result + (characterMovieFirstFrame?.hashCode() ?: 0)
            result = 31 * result + isAdult.hashCode()
            result = 31 * result + (placement?.hashCode() ?: 0)
            result = 31 * result + (linkUrl?.hashCode() ?: 0)
            result = 31 * result + (operationId?.hashCode() ?: 0)
            result = 31 * result + (landingType?.hashCode() ?: 0)
            result = 31 * result + sectionIndex.hashCode()
            result = 31 * result + isTop.hashCode()
            result = 31 * result + isEventType.hashCode()

            // List hash codes depend on their elements in order, so two badge lists with the same
            // content hash the same.
            result = 31 * result + (badgeTypeList?.hashCode() ?: 0)
            result = 31 * result + (topBadgeTypeList?.hashCode() ?: 0)
            result = 31 * result + (bottomBadgeTypeList?.hashCode() ?: 0)

            result = 31 * result + (subInfo?.hashCode() ?: 0)
            result = 31 * result + (seoKeywords?.hashCode() ?: 0)
            return result
        }

    }
}
