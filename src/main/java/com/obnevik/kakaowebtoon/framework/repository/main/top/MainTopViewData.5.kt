package com.obnevik.kakaowebtoon.framework.repository.main.top

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTopViewData(viewHolderType: MainTopViewHolderType) : BaseItemViewHolderData<MainTopViewHolderType>(viewHolderType = viewHolderType) {

    /**
     * Fixed to MainTopViewHolderType.Big, so viewHolderType.name in the key is always that type's
     * name.
     */
    @Serializable
    data class TopBig(
        val moduleId: String,
        val contentId: Long = 0L,
        override val titleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val bgColor: Int = Color.BLACK,
        override val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val isAdult: Boolean = false,
        val placement: String? = null,
        val linkUrl: String? = null,
        val operationId: String? = null,
        val landingType: String? = null,
        val sectionIndex: Int = 0,
        val isTop: Boolean = false,
        val isEventType: Boolean = false,
        val badgeTypeList: List<BadgeType>? = null,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,
        override val seoKeywords: List<String>? = null
    ) : MainTopViewData(MainTopViewHolderType.Big), HomeTransitionInfo, CommonContentBigViewHolderData {

        /**
         * Key is "item" + type name + ":" + moduleId, e.g. "itemBig:m1" for moduleId "m1". Only
         * moduleId varies, so two TopBig items sharing a moduleId get the same key whatever their
         * contentId.
         */
        override val dataSourceKey: String
            get() = "item" + viewHolderType.name + ":" + moduleId

        /**
         * An unset contentId defaults to 0L and is reported as "0".
         */
        override val transitionInfoContentId
            get() = this.contentId.toString()
        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl
        /**
         * Never absent: an unset bgColor falls back to Color.BLACK.
         */
        override val transitionInfoBackgroundColor: Int
            get() = this.bgColor

        // A character movie shows its first frame; otherwise the still image is used
        override val transitionInfoCharactorImageUrl: String?
            get() =
            if (characterMovieUrl.isNullOrEmpty()) characterMovieImageUrl else characterMovieFirstFrame

        override val transitionInfoIsAdultContent
            get() = this.isAdult
    }

}
