/*
 * Defines the item data for an event list as a sealed hierarchy: each subclass carries its own
 * fields while sharing the base item view-holder type keyed by EventViewHolderType. Because the
 * sealed base is serializable, kotlinx.serialization builds a polymorphic serializer over its
 * subclasses, so every subclass must be serializable too.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData: BaseItemViewHolderData<EventViewHolderType>() {

    /**
     * Used as the type of EventMission.rewardType.
     */
    enum class RewardType {
        /**
         * kotlinx.serialization encodes enum constants by their names, so renaming a constant
         * changes the encoded form.
         */
        LUCKY_DRAW, TICKET, CASH, PRESENT, NO_REWARD, RAFFLE,
    }

    /**
     * A plain class rather than a data class, so two instances are equal only by reference. Every
     * field is a private constructor property, and the class also implements
     * CommonContentWideViewHolderData.
     */
    @Serializable
    class EventMission (
        private val id: Long, 
        private val eventId: Long, 
        private val moduleType: EventViewHolderType,
        private val moduleTitle: String?,
        private val moduleDescription: String?,
        private val missionContentId: Long,
        private val missionTitle: String?,
        private val missionDescription: String?,
        private val missionLandingUrl: String?,
        private val hint: String?,
        private val buttonTitle: String?,
        private val answer: String?,
        private val missionRound: Int,
        private val missionCompleted: Boolean,
        private val attendanceRule: String?,
        private val iconImage: String?,
        private val iconImageType: String?,
        private val isCurrentAttendance: Boolean,
        private val isFirstRow: Boolean,
        private val isLastRow: Boolean,
        private val rewardType: RewardType,
        private val rewardQuantity: Long,
        private val missionButtonModuleTitle: String?,
        private val missionButtonModuleButtonTitle: String?,
        private val titleImageUrl: String?,
        private val bgImageUrl: String?,
        private val characterImageUrl: String?,
        private val bgColor: Int,
        private val topBadgeTypeList: List<BadgeType>,
        private val subInfo: String?,
        private val characterMovieUrl: String?,
        private val characterMovieFirstFrame: String?,
        private val characterMovieLastFrame: String?,
        private val bottomBadgeTypeList: List<BadgeType>,
        private val isLastModule: Boolean,
    ) : EventViewData(), CommonContentWideViewHolderData

    /**
     * Every property has a default, so the class can be built with no arguments. When decoding,
     * missing keys take their defaults, and by default the library omits values equal to their
     * defaults when encoding. As a data class, it gets value equality and copy.
     */
    @Serializable
    data class EventImageModule(
        val id: String = "", val title: String? = null, val description: String? = null,
        val operationImage: String? = null,
        val drawTopLine: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val isSameType: Boolean = false,
        val hasTitle: Boolean = false,
        val isLastRow: Boolean = false,
        val isUnion: Boolean = false,
        val isSeries: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData()

}
