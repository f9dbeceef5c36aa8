package com.obnevik.kakaowebtoon.framework.repository.main.top

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTopViewData(
    override val viewHolderType: MainTopViewHolderType
) : BaseItemViewHolderData<MainTopViewHolderType>() {

    /**
     * Always carries the Normal view holder type, fixed in the superclass call.
     */
    @Serializable
    data class TopNormal(
        val moduleId: String,
        val contentId: Long = 0,
        override val titleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val bgColor: Int = Color.BLACK,
        override val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val isAdult : Boolean = false,
        val placement: String? = null,
        val linkUrl : String? = null,
        val operationId: String? = null,
        val landingType: String? = null,
        val sectionIndex: Int = 0,
        val isTop: Boolean = false,
        val isEventType: Boolean = false,
        val badgeTypeList: List<BadgeType>? = null,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        val isTabletData: Boolean = false
    ) : MainTopViewData(MainTopViewHolderType.Normal), HomeTransitionInfo, CommonContentViewHolderData{

        /**
         * Built only from the view holder type name and moduleId, so moduleId "12" gives
         * "itemNormal:12", and two items sharing a moduleId share a key regardless of contentId.
         */
        override val dataSourceKey: String
            get() =  "item${viewHolderType.name}:$moduleId"

        override val transitionInfoContentId: String
            get() {
            // With the default contentId of 0 this returns "0".
            return contentId.toString()
        }

        override val transitionInfoBackgroundImageUrl: String?
            get() {
            return bgImageUrl
        }

        override val transitionInfoBackgroundColor: Int
            get() {
            return bgColor
        }

        // With a character movie present, its first frame stands in for the character image.
        override val transitionInfoCharactorImageUrl: String?
            get() {
            // An empty movie URL counts as absent; characterMovieImageUrl is then returned, not
            // characterImageUrl, and either branch may yield null.
            return if(characterMovieUrl.isNullOrEmpty()) characterMovieImageUrl else characterMovieFirstFrame
        }

        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult
        }
    }

}
