package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData(
        val holderType: EventViewHolderType
) : BaseItemViewHolderData<EventViewHolderType>(holderType) {

    /**
     * The holder type is always fixed to EventButtonModule, whatever the fields hold.
     */
    @Serializable
    data class EventButtonModule(
            val id: String? = "",
            val title: String? = null,
            val description: String? = null,
            val buttonTitle: String? = null,
            val landingUrl: String? = null,
            val drawTopLine: Boolean = false,
            val drawBoldTopLine: Boolean = false,

            val isUnionModule: Boolean = false,
            val isSameType: Boolean = false,
            val isUnion: Boolean = false,
            val hasTitle: Boolean = false,
            val isLastRow: Boolean = false,
            val isAdult: Boolean = false,
            val isLastModule: Boolean = false
    ) : EventViewData(EventViewHolderType.EventButtonModule) {
        /**
         * Modules with the same id share this key, and a null id yields the literal suffix "null".
         */
        override val dataSourceKey: String?
            get() = "event.button.$id"
    }
}
