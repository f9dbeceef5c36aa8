/*
 * Models the items of the main schedule list as a serializable sealed hierarchy whose one case
 * shown here, ScheduleWideData, holds a wide content card. That case hands its type to the parent
 * constructor and, unless told otherwise, reuses it as its viewHolderType. Weekday ties each day
 * to a placement string, so callers can step through days or recover a day from a stored
 * placement.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Being sealed, subclasses are fixed at compile time, so a when over this type can be exhaustive.
 */
@Serializable
sealed class MainScheduleViewData(
    private val type: MainScheduleViewHolderType,
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {

    /**
     * 스케줄 와이드 뷰 데이터
     */
    @Serializable
    data class ScheduleWideData(
        val type: MainScheduleViewHolderType,
        override val viewHolderType: MainScheduleViewHolderType = type,
        override val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeModel>?,
        override val bottomBadgeTypeList: List<BadgeModel>?,
        override val subInfo: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val characterMovieLastFrame: String?,
        override val sectionId: String? = null,
        override val contentId: Long = 0L,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val transitionCharacterImageUrl: String? // 전환 이미지 url
    ) : MainScheduleViewData(type), CommonContentWideViewHolderData, ScheduleData

    /**
     * Entry order matters because next steps by ordinal: FRI (4) gives SAT (5), and SUN (6) gives
     * (6+1) % 7 = 0, MON.
     */
    enum class Weekday(val placement: String) {
        MON("timetable_mon"),
        TUE("timetable_tue"),
        WED("timetable_wed"),
        THU("timetable_thu"),
        FRI("timetable_fri"),
        SAT("timetable_sat"),
        SUN("timetable_sun");

        // Wraps around from SUN back to MON.
        fun next(): Weekday = entries[(ordinal + 1) % entries.size]

        /**
         * Matching is exact, so a null or differently cased placement also yields MON.
         */
        companion object {
            // Falls back to MON when no weekday has the given placement.
            fun from(placement: String?): Weekday =
                entries.firstOrNull { it.placement == placement } ?: MON
        }
    }
}
