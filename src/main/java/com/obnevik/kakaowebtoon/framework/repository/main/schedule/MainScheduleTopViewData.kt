/*
 * Models the items shown at the top of the main schedule screen as a closed set of serializable
 * view-holder records: a banner, a sorting option and a genre option. Each subclass fixes
 * viewHolderType to its own ViewHolderType value and builds dataSourceKey from one identifying
 * field under a distinct prefix, so keys of different kinds cannot collide. The banner also
 * implements HomeTransitionInfo by mapping its own fields to the transition properties.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleTopViewData : BaseItemViewHolderData<MainScheduleTopViewData.ViewHolderType>() {
    /**
     * Each value is used by exactly one subclass: BannerViewData, SortingOption and GenreOption
     * respectively.
     */
    enum class ViewHolderType {
        BANNER, SORTING_OPTION, GENRE_OPTION
    }

    @Serializable
    data class BannerViewData(
        val itemId: String,
        val contentId: Long,
        val isAdult: Boolean,
        val linkUrl: String?,
        val cardGroupId: String?,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val characterMovieLastFrame: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val subInfo: String?,
        override val title: String? = null,
        override val promotionVideoUrl: String? = null,
        override val promotionVideoTitle: String? = null,
        override val promotionVideoDescription: String? = null,
        override val lastModifiedDate: String? = null,
        override val contentTitle: String?
    ) : MainScheduleTopViewData(), CommonContentLongWideViewHolderData, HomeTransitionInfo {
        override val viewHolderType: ViewHolderType = ViewHolderType.BANNER

        /**
         * The key depends only on itemId, so two banners with the same itemId share a key; itemId
         * "7" gives "main.schedule.top.banner.7".
         */
        override val dataSourceKey: String
            get() = "main.schedule.top.banner.${itemId}"

        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult
        }

        /**
         * The Long id is exposed as its decimal text, e.g. 1024L becomes "1024".
         */
        override val transitionInfoContentId: String
            get() {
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

        override val transitionInfoCharactorImageUrl: String?
            get() {
            // With no character movie (null or "") the static characterImageUrl is used; otherwise
            // the movie's first frame is returned, even if that frame is null.
            return if (characterMovieUrl.isNullOrEmpty()) characterImageUrl else characterMovieFirstFrame
        }
    }


    @Serializable
    data class SortingOption(
        val title: String,
        val key: String,
        val defaultFlag: Boolean = false
    ) : MainScheduleTopViewData() {
        override val viewHolderType: ViewHolderType = ViewHolderType.SORTING_OPTION

        /**
         * The key comes only from key, so "popular" gives "main.schedule.sorting.option.popular".
         */
        override val dataSourceKey: String
            get() = "main.schedule.sorting.option.${key}"
    }

    @Serializable
    data class GenreOption(
        val title: String,
        val genre: String,
        val defaultFlag: Boolean = false
    ) : MainScheduleTopViewData() {
        override val viewHolderType: ViewHolderType = ViewHolderType.GENRE_OPTION

        /**
         * The key comes only from genre, so two options with the same genre share a key.
         */
        override val dataSourceKey: String
            get() = "main.schedule.genre.option.${genre}"
    }
}
