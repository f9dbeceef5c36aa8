/*
 * Defines a serializable sealed family of row data for the main screen's top section, and each row
 * is typed by a MainTopViewHolderType handed to BaseItemViewHolderData. TopNormal is the only
 * subtype shown. It passes its own viewHolderType, which defaults to TOP_NORMAL, up to the parent
 * constructor, and carries every field of one top banner: images, colours, movie URLs, link and
 * badge lists.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTopViewData(private val type: MainTopViewHolderType) :
    BaseItemViewHolderData<MainTopViewHolderType>() {
    companion object {

    }

    /**
     * Only moduleId is required. Keys missing on decode take the defaults below, and data-class
     * equality compares every constructor property, viewHolderType included.
     */
    @Serializable
    data class TopNormal(
        private val viewHolderType: MainTopViewHolderType = MainTopViewHolderType.TOP_NORMAL,
        private val moduleId: String,
        private val contentId: Long = 0L,
        private val titleImageUrl: String? = null,
        private val bgImageUrl: String? = null,
        private val bgColor: Int = 0,
        private val characterImageUrl: String? = null,
        private val characterMovieImageUrl: String? = null,
        private val characterMovieUrl: String? = null,
        private val characterMovieFirstFrame: String? = null,
        private val isAdult: Boolean = false,
        private val placement: String? = null,
        private val linkUrl: String? = null,
        private val operationId: String? = null,
        private val landingType: String? = null,
        private val sectionIndex: Int = 0,
        private val isTop: Boolean = false,
        private val isEventType: Boolean = false,
        private val badgeTypeList: List<BadgeType>? = null,
        private val topBadgeTypeList: List<BadgeType>? = null,
        private val bottomBadgeTypeList: List<BadgeType>? = null,
        private val isTabletData: Boolean = false
    ) :
        MainTopViewData(viewHolderType), HomeTransitionInfo, CommonContentViewHolderData {

        /**
         * Replaces the generated toString and leaves out viewHolderType, so two rows differing
         * only in type print the same.
         */
        override fun toString(): String {
            // Null strings and lists print as "null", and badge lists print through List.toString,
            // for example "[A, B]".
            return "TopNormal(moduleId=$moduleId, contentId=$contentId, titleImageUrl=$titleImageUrl, bgImageUrl=$bgImageUrl" +
                    ", bgColor=$bgColor, characterImageUrl=$characterImageUrl, characterMovieImageUrl=$characterMovieImageUrl" +
                    ", characterMovieUrl=$characterMovieUrl" +
                    ", characterMovieFirstFrame=$characterMovieFirstFrame, isAdult=$isAdult, placement=$placement" +
                    ", linkUrl=$linkUrl, operationId=$operationId, landingType=$landingType, sectionIndex=$sectionIndex" +
                    ", isTop=$isTop, isEventType=$isEventType, badgeTypeList=$badgeTypeList, topBadgeTypeList=$topBadgeTypeList" +
                    ", bottomBadgeTypeList=$bottomBadgeTypeList, isTabletData=$isTabletData)"
        }
    }
}
