/*
 * Models the event screen's list items as serializable data, and each subclass hands a fixed
 * holder type to the base class with the second type left null. Padding items build their key from
 * their own id.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

// Event screen items: the reward type enum and the padding and reward module subclasses.
@Serializable
sealed class EventViewData(
    private val holderType: EventViewHolderType,
    private val viewHolderType: EventViewHolderType? = null
) : BaseItemViewHolderData<EventViewHolderType>(holderType, viewHolderType) {

    /**
     * A reward module's rewardType defaults to null, which is separate from the explicit NO_REWARD
     * value.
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
    data class EventPaddingModule(
        val id: String?,
        val padding: Int = 16,
        val isLastRow: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(
        holderType = EventViewHolderType.ContentPadding,
        viewHolderType = null
    ) {
        /**
         * A null id gives the key "event.padding.null", so any two padding items without ids share
         * one key.
         */
        override val dataSourceKey: String
            get() = "event.padding.$id"
    }

    /**
     * Keeps two progress trackers, goal/done and attendanceGoal/attendanceDone, each with its own
     * completion flag, all starting at zero or false.
     */
    @Serializable
    data class EventRewardModule(
        val id: Int,
        val missionTitle: String? = null,
        val rewardTitle: String? = null,
        val rewardType: RewardType? = null,
        val iconImage: String? = null,
        val isCircleImage: Boolean = false,
        val goal: Int = 0,
        val done: Int = 0,
        val isCompleted: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow: Boolean = false,
        val attendanceGoal: Int = 0,
        val attendanceDone: Int = 0,
        val attendanceCompleted: Boolean = false,
    ) : EventViewData(
        holderType = EventViewHolderType.ContentReward,
        viewHolderType = null
    ) {

    }
}
