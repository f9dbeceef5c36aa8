/*
 * Defines the serializable view data for the main top area as a sealed hierarchy with three item
 * kinds: long-wide, no-data and normal. Each subclass fixes its holder type through its superclass
 * call, and the base class copies that type into viewHolderType. TopNormal receives all of its
 * content through constructor values. TopLongWide has no constructor parameters, so its mutable
 * fields are filled in after it is created.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

/**
 * No subclass takes the holder type as a parameter, so the type is tied to the subclass and cannot
 * vary between instances of one kind.
 */
@Serializable
sealed class MainTopViewData(
    override val type: MainTopViewHolderType
) : BaseItemViewHolderData<MainTopViewHolderType>() {

    // optional in serialized form, falls back to the item type
    override val viewHolderType: MainTopViewHolderType = type

    /**
     * Its badges, link and placement fields start at defaults (null, 0 or the placement default)
     * until a caller assigns them.
     */
    @Serializable
    class TopLongWide : MainTopViewData(MainTopViewHolderType.TopLongWide), HomeTransitionInfo,
        CommonContentLongWideViewHolderData {

        override var placement: String? = ""
        override var linkUrl: String? = null
        override var landingType: String? = null
        override var operationId: String? = null
        override var sectionIndex: Int = 0
        override var badgeTypeList: List<BadgeType>? = null


        /**
         * The key is a constant, so every TopLongWide instance reports the same data source key.
         */
        override val dataSourceKey
            get() = "main.top.long.wide"
    }

    /**
     * NoData 상단 JSON 데이터
     */
    @Serializable
    data class TopNoData(
        val moduleId: String,
        val noDataText: String? = null
    ) : MainTopViewData(MainTopViewHolderType.NoData) {

        override val dataSourceKey: String
            get() {
            // The key is built from moduleId, so moduleId "7" gives "main.top.no.data.7" and
            // no-data items from different modules get distinct keys.
            return "main.top.no.data.$moduleId"
        }
    }

    /**
     * 일반적인 상단 JSON 데이터
     */
    @Serializable
    class TopNormal(
        val moduleId: String,
        override val contentId: Long = 0L,

        // title image
        override val titleImageUrl: String? = null,

        // background
        override val bgImageUrl: String? = null,
        override val bgColor: Int = Color.BLACK,

        // character
        override val characterImageUrl: String? = null,
        override val characterMovieImageUrl: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,

        // optional
        override val isAdult: Boolean = false,
        override val placement: String? = null,
        override val linkUrl: String? = null,
        override val operationId: String? = null,
        override val landingType: String? = null,
        override val sectionIndex: Int = 0,
        override val isTop: Boolean = false,
        override val isEventType: Boolean = false,
        override val badgeTypeList: List<BadgeType>? = null,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val isTabletData: Boolean = false
    ) : MainTopViewData(MainTopViewHolderType.TopNormal), HomeTransitionInfo,
        CommonContentViewHolderData

}
