/*
 * Models the items of an event screen as a serializable sealed hierarchy, where each subclass
 * hands its fixed EventViewHolderType to BaseItemViewHolderData so a list can pick the matching
 * view holder.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class EventViewData(
    private val holderType: EventViewHolderType,
    private val viewHolderType: EventViewHolderType? = null
) : BaseItemViewHolderData<EventViewHolderType>(holderType) {

    /**
     * showED has no default, so kotlinx.serialization rejects input that omits it.
     */
    @Serializable
    data class EventRewardModule(
        val id: Long = 0,
        val call: String? = null,
        val message: String? = null,
        val complete: Boolean = false,
        val additionalSubTitle: String? = null,
        val endedAt: DateTime? = null,
        val landingUrl: String? = null,
        val showED: Boolean,
        val isLocked: Boolean = false,
        val unlockableAt: DateTime? = null,
        val lockButtonTitle: String? = null,
        val viewForLock: EventRewardLockViewType? = null
    ) : EventViewData(EventViewHolderType.EventRewardModule, null) {
        /**
         * Excluded from serialization and rebuilt on each construction: showED true gives
         * Congrats, false gives Default.
         */
        @Transient
        val postFinalAction: PostFinalAction = if (showED) PostFinalAction.Congrats else PostFinalAction.Default
    }

    @Serializable
    data class EventShareModule(
        val id: Long = 0,
        val title: String? = null,
        val titleButton: String? = null,
        val landingUrl: String? = null,
        val isLastModule: Boolean = false
    ) : EventViewData(EventViewHolderType.EventShareModule, null) {
        /**
         * Built from id, so id 7 gives "event.share.7"; every module left at the default id 0 gets
         * the same key "event.share.0".
         */
        override val dataSourceKey: String
            get() = "event.share.$id"
    }
}
