package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData constructor(
    private val holderType: EventViewHolderType,
): BaseItemViewHolderData<EventViewHolderType>() {
    // Serialized as an optional element; falls back to the holder type when absent
    private val viewHolderType: EventViewHolderType = holderType

    /**
     * Reads the constructor value rather than viewHolderType, so the type passed by each
     * subclass's super call decides the view holder.
     */
    override val itemViewType: EventViewHolderType
        get() = holderType


    @Serializable
    data class EventBottomModule(
        val id: Long = 0L,
        val availableFromDateTime: String? = null,
        val availableToDateTime: String? = null,
        val rewardNotice: String? = null,
        val detailNotice: List<String>? = null,
        val lastModule: EventViewHolderType,
    ): EventViewData(EventViewHolderType.EventBottomModule) {
        override val dataSourceKey: String
            get() {
            // With the default id of 0, every bottom module built without an id shares the key
            // "event.bottom.0".
            return "event.bottom.$id"
        }
    }

    /**
     * The internal constructor limits creation to this module.
     */
    @Serializable
    data class EventButtonModule internal constructor(
        private val id: String,
        private val title: String,
        private val description: String,
        private val buttonTitle: String,
        private val landingUrl: String,
        private val drawTopLine: Boolean,
        private val drawBoldTopLine: Boolean,
        private val isUnionModule: Boolean,
        private val isSameType: Boolean,
        private val isUnion: Boolean,
        private val hasTitle: Boolean,
        private val isLastRow: Boolean,
        private val isAdult: Boolean,
        private val isLastModule: Boolean,
    ): EventViewData(EventViewHolderType.EventButtonModule)

}
