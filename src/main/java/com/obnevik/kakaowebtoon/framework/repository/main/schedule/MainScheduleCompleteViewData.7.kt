/*
 * Serializable view-holder data for completed-schedule items, in a grid form and a normal form
 * under one abstract base keyed by a MainScheduleCompleteViewHolderType. Each subclass passes its
 * type up to the base and keeps every other value as a private constructor property.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

/**
 * The base stores the type privately, and the same type fixes the generic parameter of
 * BaseItemViewHolderData.
 */
@Serializable
abstract class MainScheduleCompleteViewData(
    private val type: MainScheduleCompleteViewHolderType
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * Most fields here are nullable. Title and character images come in A and B variants, and the
     * movie has both a first and a last frame. When arguments are left out, ids default to null,
     * contentId and index to 0, and isAdult to false.
     */
    @Serializable
    class ScheduleCompleteGridData(
        type: MainScheduleCompleteViewHolderType,
        private val itemId: String,
        private val titleImageUrlB: String?,
        private val titleImageUrlA: String?,
        private val characterImageUrlA: String?,
        private val characterImageUrlB: String?,
        private val characterMovieUrl: String?,
        private val characterMovieFirstFrame: String?,
        private val characterMovieLastFrame: String?,
        private val bgImageUrl: String?,
        private val bgColor: Int,
        private val badgeTypeList: List<BadgeType>?,
        private val wideBadgeTypeList: List<BadgeType>?,
        private val subInfo: String?,
        private val subInfoForBig: String?,
        private val sectionId: String?=null,
        private val contentId: Long = 0,
        private val cardGroupId: String?=null,
        private val isAdult: Boolean = false,
        private val index: Int = 0,
        private val transitionCharacterImageUrl: String?,
        private val orderMap: Map<String, String>? = null,
        private val genreFilter: List<String>? = null,
        private val seoKeywords: List<String>? = null
    ) : MainScheduleCompleteViewData(type)

    /**
     * String and list fields here are non-null. There is one title image, one character image and
     * only a first movie frame, and badges are split into top and bottom lists. Defaults match the
     * grid form.
     */
    @Serializable
    class ScheduleCompleteNormalData(
        type: MainScheduleCompleteViewHolderType,
        private val itemId: String,
        private val titleImageUrl: String,
        private val characterImageUrl: String,
        private val characterMovieUrl: String,
        private val characterMovieFirstFrame: String,
        private val bgImageUrl: String,
        private val bgColor: Int,
        private val topBadgeTypeList: List<BadgeType>,
        private val bottomBadgeTypeList: List<BadgeType>,
        private val sectionId: String? =null,
        private val contentId: Long = 0,
        private val cardGroupId: String?= null,
        private val isAdult: Boolean = false,
        private val index: Int = 0,
        private val transitionCharacterImageUrl: String,
        private val subInfo: String
    ) : MainScheduleCompleteViewData(type), CommonContentViewHolderData, ScheduleCompleteData
}
