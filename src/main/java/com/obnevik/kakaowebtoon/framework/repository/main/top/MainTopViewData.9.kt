package com.obnevik.kakaowebtoon.framework.repository.main.top

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
abstract class MainTopViewData(override val viewHolderType: MainTopViewHolderType): BaseItemViewHolderData<MainTopViewHolderType>() {

    /**
     * The view holder type is always LongWide; callers choose the layout by picking the subclass,
     * not by passing a type.
     */
    @Serializable
    class TopLongWide(
            val moduleId: String,
            val contentId: Long = 0,
            override val contentTitle: String? = null,
            override val titleImageUrl: String? = null,
            override val title: String? = null,
            override val subInfo: String? = null,
            override val bgImageUrl: String? = null,
            override val bgColor: Int = Color.BLACK,
            override val characterImageUrl: String? = null,
            override val characterMovieUrl: String? = null,
            override val characterMovieFirstFrame: String? = null,
            override val characterMovieLastFrame: String? = null,
            override val promotionVideoUrl: String? = null,
            override val promotionVideoTitle: String? = null,
            override val promotionVideoDescription: String? = null,
            val isAdult: Boolean = false,
            val placement: String? = null,
            val linkUrl: String? = null,
            val operationId: String? = null,
            val landingType: String? = null,
            val sectionIndex: Int = 0,
            val mediaType: String? = null,
            val isTop: Boolean = false,
            val isEventType: Boolean = false,
            override val topBadgeTypeList : List<BadgeType>? = null,
            override val bottomBadgeTypeList : List<BadgeType>? = null,
            override val lastModifiedDate: String? = null
    ) : MainTopViewData(MainTopViewHolderType.LongWide), HomeTransitionInfo, CommonContentLongWideViewHolderData {

        override val dataSourceKey: String
            get() {
            // The key depends only on moduleId, so moduleId "m1" always gives "itemLongWide:m1"
            // whatever the contentId or other fields.
            return "itemLongWide:$moduleId"
        }

        // A missing contentId defaults to 0, so the transition id is then "0", not null.
        override val transitionInfoContentId: String
            get() = contentId.toString()

        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl

        // Falls back to Color.BLACK when no bgColor was supplied.
        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        // A character movie, when present, is represented by its first frame
        override val transitionInfoCharactorImageUrl: String?
            get() = if (characterMovieUrl.isNullOrEmpty()) characterImageUrl else characterMovieFirstFrame

        // Defaults to false when isAdult is absent.
        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult

    }
}
