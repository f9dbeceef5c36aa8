/*
 * Defines serializable row models for a schedule list, sealed so the set of row kinds is fixed.
 * Each subtype passes a constant MainScheduleViewHolderType to the base, so a row's layout follows
 * from its class. The two empty variants build dataSourceKey from itemId.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

/**
 * Every subtype shown passes null for viewHolderType, so only type varies between them.
 */
@Serializable
sealed class MainScheduleViewData(
    private val type: MainScheduleViewHolderType,
    private val viewHolderType: MainScheduleViewHolderType? = null
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {

    @Serializable
    data class ScheduleEmptyData(
        val itemId: String
    ) : MainScheduleViewData(MainScheduleViewHolderType.Empty, null) {
        override val dataSourceKey: String
            get() {
            // With itemId "42" this yields "schedule:42:empty".
            return "schedule:$itemId:empty"
        }
    }

    @Serializable
    data class ScheduleEmptyTextData(
        val itemId: String
    ) : MainScheduleViewData(MainScheduleViewHolderType.EmptyText, null) {
        override val dataSourceKey: String
            get() {
            // The empty_text suffix gives this row a different key from the empty row with the
            // same itemId.
            return "schedule:$itemId:empty_text"
        }
    }

    /**
     * Some fields are private, so only this class's own members can read them. Fields with
     * defaults may be omitted when constructing it.
     */
    @Serializable
    data class ScheduleGridData(
        private val itemId: String,
        private val titleImageUrlA: String,
        private val titleImageUrlB: String,
        private val characterImageUrlA: String,
        private val characterImageUrlB: String,
        val characterMovieUrl: String,
        val characterMovieFirstFrame: String,
        val characterMovieLastFrame: String,
        val bgImageUrl: String?,
        val bgColor: Int,
        private val badgeTypeList: List<BadgeType>,
        private val subInfo: String,
        private val subInfoForBig:String,
        val sectionId: String? = null,
        val contentId: Long = 0L,
        val cardGroupId: String? = null,
        val isAdult: Boolean = false,
        val transitionCharacterImageUrl: String?,
        val gidamooInterval: Long,
        val orderMap: Map<String, Int>? = null,
        val seoKeywords: List<String>? = null
    ) : MainScheduleViewData(MainScheduleViewHolderType.Grid, null) {
    }
}
