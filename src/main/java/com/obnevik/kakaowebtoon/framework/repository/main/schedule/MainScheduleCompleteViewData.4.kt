/*
 * Models the rows of a completed-schedule list as one serializable sealed hierarchy. Each subclass
 * fixes its view holder type through the base constructor and always passes null for the optional
 * second type. The two empty variants derive their own data source keys from itemId.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

/**
 * Sealed, so every row kind is one of the three nested classes declared here.
 */
@Serializable
sealed class MainScheduleCompleteViewData(
    private val type: MainScheduleCompleteViewHolderType,
    private val viewHolderType: MainScheduleCompleteViewHolderType? = null
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * Grid card row. Unlike the two empty variants, it declares no dataSourceKey override of its
     * own.
     */
    @Serializable
    class ScheduleCompleteGridData(
        val itemId: String,
        val titleImageUrlB: String,
        val titleImageUrlA: String,
        val characterImageUrlA: String,
        val characterImageUrlB: String,
        val characterMovieUrl: String,
        val characterMovieFirstFrame: String,
        val characterMovieLastFrame: String,
        val bgImageUrl: String,
        val bgColor: Int,
        val badgeTypeList: List<BadgeType>,
        val wideBadgeTypeList: List<BadgeType>,
        val subInfo: String,
        val subInfoForBig: String,
        val sectionId: String,
        val contentId: Long,
        val cardGroupId: String,
        val isAdult: Boolean,
        val index: Int,
        val transitionCharacterImageUrl: String,
        val orderMap: MutableMap<String, Int>,
        val genreFilter: List<String>,
        val seoKeywords: List<String>
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Grid, null)

    @Serializable
    data class ScheduleCompleteEmptyData(val itemId: String) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Empty, null) {
        /**
         * Appends a suffix, so itemId "a" yields the key "a:empty", which differs from the key "a"
         * of an empty-text row whose itemId is "a".
         */
        override val dataSourceKey: String
            get() = "$itemId:empty"
    }

    @Serializable
    data class ScheduleCompleteEmptyTextData(val itemId: String = "main.schedule.complete.empty.text") :
        MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.EmptyText, null) {
        /**
         * The key is itemId unchanged, so every instance built with the default itemId shares the
         * same key.
         */
        override val dataSourceKey: String
            get() = itemId
    }
}
