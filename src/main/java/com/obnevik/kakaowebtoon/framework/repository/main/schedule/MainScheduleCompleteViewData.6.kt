/*
 * Models serializable list-item data for a schedule-complete screen, with a sealed base typed by
 * MainScheduleCompleteViewHolderType and one grid-item subclass carrying images, movie frames,
 * badges, ordering and filter values.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleCompleteViewData : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * No property has a default value, so decoding needs every key by default, while nullable ones
     * accept null.
     */
    @Serializable
    data class ScheduleCompleteGridData(
        val itemId: String,
        val titleImageUrlB: String?,
        val titleImageUrlA: String?,
        val characterImageUrlA: String?,
        val characterImageUrlB: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val bgImageUrl: String?,
        val bgColor: Int,
        val badgeTypeList: List<BadgeType>?,
        val wideBadgeTypeList: List<BadgeType>?,
        val subInfo: String?,
        val subInfoForBig: String?,
        val sectionId: String?,
        val contentId: Long,
        val cardGroupId: String?,
        val isAdult: Boolean,
        val index: Int,
        val transitionCharacterImageUrl: String?,
        val orderMap: Map<String, Int>?,
        val genreFilter: List<String>?,
        val seoKeywords: List<String>?,
    ) : MainScheduleCompleteViewData()

}
