/*
 * Defines a serializable family of event view-holder data items, each typed by EventViewHolderType
 * through BaseItemViewHolderData. EventMission carries one event mission's module, mission,
 * reward, attendance and artwork fields, and also acts as CommonContentWideViewHolderData so
 * wide-content holders can use it.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData : BaseItemViewHolderData<EventViewHolderType>() {

    enum class RewardType {
        /**
         * kotlinx.serialization encodes enum constants by name, so renaming one changes the stored
         * or transmitted form.
         */
        LUCKY_DRAW, TICKET, CASH, PRESENT, NO_REWARD, RAFFLE
    }

    /**
     * moduleType is the only constructor property without a default, so it must be given in code
     * and present when decoding; every other missing key falls back to its default, such as null
     * or 0.
     */
    @Serializable
    data class EventMission(
        val id: Long = 0L,
        val eventId: Long = 0L,
        val moduleType: EventViewHolderType,
        val moduleTitle: String? = null,
        val moduleDescription: String? = null,
        val missionContentId: Long = 0L,
        val missionTitle: String? = null,
        val missionDescription: String? = null,
        val missionLandingUrl: String? = null,
        val hint: String? = null,
        val buttonTitle: String? = null,
        val answer: String? = null,
        val missionRound: Int = 0,
        val missionCompleted: Boolean = false,
        val attendanceRule: String? = null,
        val iconImage: String? = null,
        val iconImageType: String? = null,
        val isCurrentAttendance: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow: Boolean = false,
        val rewardType: RewardType? = null,
        val rewardQuantity: Long = 0L,
        val missionButtonModuleTitle: String? = null,
        val missionButtonModuleButtonTitle: String? = null,
        val titleImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val characterImageUrl: String? = null,
        val bgColor: Int = 0,
        val topBadgeTypeList: List<BadgeType>? = null,
        val subInfo: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,
        val bottomBadgeTypeList: List<BadgeType>? = null,
        val isLastModule: Boolean = false
    ) :
        EventViewData(), CommonContentWideViewHolderData
}
