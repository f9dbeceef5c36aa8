package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass fixes its holderType here.
 */
@Serializable
sealed class EventViewData(
    override val holderType: EventViewHolderType,
) : BaseItemViewHolderData<EventViewHolderType>() {

    // Optional when deserializing; defaults to the holder type.
    open val viewHolderType: EventViewHolderType = holderType

    @Serializable
    class EventMission :
        EventViewData(holderType = EventViewHolderType.EventMission), CommonContentWideViewHolderData

    /**
     * Every field has a default, so an empty object deserializes to id 0 with all flags false.
     */
    @Serializable
    data class EventNotificationModule(
        val id: Long = 0,
        val showPush: Boolean = false,
        val showNightPush: Boolean = false,
        val pushOn: Boolean = false,
        val nightPushOn: Boolean = false,
        val isLastRow: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(holderType = EventViewHolderType.EventNotificationModule) {
        /**
         * Fixed key shared by every instance, whatever its id or flags.
         */
        override val dataSourceKey: String
                get() = "event.notification.module"
    }
}
