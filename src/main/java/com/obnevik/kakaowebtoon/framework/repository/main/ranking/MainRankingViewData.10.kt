package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass fixes its own holder type through this constructor; RankingNormalData always
 * passes Normal.
 */
@Serializable
abstract class MainRankingViewData(
    val type: MainRankingViewHolderType
) : BaseItemViewHolderData<MainRankingViewHolderType>(type) {

    /**
     * Fields missing from serialized input take these defaults, for example bgColor becomes opaque
     * Color.BLACK.
     */
    @Serializable
    data class RankingNormalData(
        val itemId: String,
        val contentId: Long = 0L,
        override val titleImageUrl: String? = null,
        val anchorTitleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val promotionVideoUrl: String? = null,
        override val promotionVideoTitle: String? = null,
        override val promotionVideoDescription: String? = null,
        override val subInfo: String? = null,
        val tag: String? = null,
        val placement: String? = null,
        val isAdult: Boolean = false,
        override val bgColor: Int = Color.BLACK,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val title: String? = null,
        val sectionIndex: Int = 0,
        override val lastModifiedDate: String? = null,
        override val contentTitle: String? = null
    ) : MainRankingViewData(MainRankingViewHolderType.Normal),
        CommonContentLongWideViewHolderData,
        HomeTransitionInfo {

        override val dataSourceKey: String
            get() {
            // The key is built only from itemId, so two items sharing an itemId get the same key;
            // the prefix keeps it apart from keys of other view types.
            return "main.ranking.normal.$itemId"
        }

        /**
         * An unset contentId falls back to 0L, so the transition id becomes "0" rather than null.
         */
        override val transitionInfoContentId
            get() = contentId.toString()
        override val transitionInfoBackgroundImageUrl
            get() = bgImageUrl
        override val transitionInfoBackgroundColor
            get() = bgColor

        // With a character movie the first frame stands in for the character image
        override val transitionInfoCharactorImageUrl
            get() =
            if (characterMovieUrl.isNullOrEmpty()) characterMovieImageUrl else characterMovieFirstFrame
        override val transitionInfoIsAdultContent
            get() = isAdult
    }
}
