package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData(
    override val holderType: EventViewHolderType
) : BaseItemViewHolderData<EventViewHolderType>(holderType) {

    /**
     * kotlinx.serialization encodes these by constant name, so renaming one changes what is
     * written and read.
     */
    enum class RewardType {
        LUCKY_DRAW,
        TICKET,
        CASH,
        PRESENT,
        NO_REWARD,
        RAFFLE
    }

    @Serializable
    data class EventRewardModule(
        val id: Int,
        val missionTitle: String? = null,
        val rewardTitle: String? = null,
        val rewardType: RewardType? = null,
        val iconImage: String? = null,
        val isCircleImage : Boolean = false,
        val goal: Int = 0,
        val done: Int = 0,
        val isCompleted: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow : Boolean = false,
        val attendanceGoal: Int =0,
        val attendanceDone: Int = 0,
        val attendanceCompleted: Boolean = false
    ) : EventViewData(EventViewHolderType.EventRewardModule) {
        /**
         * The key comes from id alone, so id 42 gives "event.reward.42"; two modules with the same
         * id share a key.
         */
        override val dataSourceKey: String
            get() = "event.reward." + id

    }

}
