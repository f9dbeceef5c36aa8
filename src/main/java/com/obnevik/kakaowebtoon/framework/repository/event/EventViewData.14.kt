/*
 * Defines serializable view data for event screen items: a sealed base holding the holder type, an
 * enum of reward kinds, and one mission item that also supplies the wide-content display fields.
 * Each subclass passes its type to the base constructor, so a mission's modelType equals its
 * moduleType.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Sealed, so a when over EventViewData can list every subclass without an else branch.
 */
@Serializable
sealed class EventViewData(val modelType: EventViewHolderType) :
    BaseItemViewHolderData<EventViewHolderType>() {
    /**
     * Kept nullable in EventMission, so a missing reward (null) is distinct from NO_REWARD.
     */
    enum class RewardType {
        LUCKY_DRAW,
        TICKET,
        CASH,
        PRESENT,
        NO_REWARD,
        RAFFLE,
    }

    @Serializable
    data class EventMission(
        val id: Long,
        val eventId: Long,
        val moduleType: EventViewHolderType,
        val moduleTitle: String?,
        val moduleDescription: String?,
        val missionContentId: Long,
        val missionTitle: String?,
        val missionDescription: String?,
        val missionLandingUrl: String?,
        val hint: String?,
        val buttonTitle: String?,
        val answer: String?,
        val missionRound: Int,
        val missionCompleted: Boolean,
        val attendanceRule: String?,
        val iconImage: String?,
        val iconImageType: String?,
        val isCurrentAttendance: Boolean,
        val isFirstRow: Boolean,
        val isLastRow: Boolean,
        val rewardType: RewardType?,
        val rewardQuantity: Long,
        val missionButtonModuleTitle: String?,
        val missionButtonModuleButtonTitle: String?,
        override val titleImageUrl: String?,
        override val bgImageUrl: String?,
        override val characterImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val subInfo: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val characterMovieLastFrame: String?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        val isLastModule: Boolean,
    ) : EventViewData(moduleType), CommonContentWideViewHolderData {
        /**
         * Joins moduleType's string form and id, so a mission with id 42 gets
         * "event.mission.<type>.42"; two missions share a key only when both parts match.
         */
        override val dataSourceKey
            get(): String {
                return "event.mission.${moduleType}.${id}"
            }
    }
}
