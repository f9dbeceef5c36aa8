/*
 * Defines the serializable row data for an event list, where each subclass passes a fixed or
 * computed view holder type up to the shared base item data.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData(
    type: EventViewHolderType, position: Int? = null
) : BaseItemViewHolderData<EventViewHolderType>(
    type = type,
    position = position,
) {

    /**
     * Holds no fields of its own and takes on the shared wide-content view holder data interface.
     */
    @Serializable
    class EventContentWide(
    ) : EventViewData(
        type = EventViewHolderType.EventContentWide,
    ), CommonContentWideViewHolderData

    /**
     * Every flag defaults to false, and isSeries also picks the view holder type passed to the
     * base.
     */
    @Serializable
    class EventImageModule(
        val id: String = "",
        val title: String? = null,
        val description: String? = null,
        val operationImage: String? = null,
        val drawTopLine: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val isSameType: Boolean = false,
        val hasTitle: Boolean = false,
        val isLastRow: Boolean = false,
        val isUnion: Boolean = false,
        val isSeries: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(
        // Series modules use their own view holder type
        type = if (isSeries) EventViewHolderType.EventSeriesImageModule else EventViewHolderType.EventImageModule
    ) {
        /**
         * Built only from id, so id "42" gives "event.image.42", and two modules with the same id
         * share a key.
         */
        override val dataSourceKey: String
            get() {
            return "event.image.$id"
        }
    }

}
