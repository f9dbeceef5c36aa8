package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData(private val holderType: EventViewHolderType, override val viewHolderType: EventViewHolderType = holderType): BaseItemViewHolderData<EventViewHolderType>() {
    companion object {
        const val EVENT_KEY_COMMENT_DEFAULT = "event.comment.-1"

        const val EVENT_KEY_DEFAULT_COMMENT_ID = -1L
        const val EVENT_KEY_EMPTY_COMMENT_ID = -2L
    }

    override fun equals(other: Any?): Boolean {
        // Null and any object that is not an EventViewData are never equal.
        if(other !is EventViewData) return false

        // This when is exhaustive over the sealed subclasses, so a new subclass will not compile
        // until it gets a branch here and in hashCode.
        return when(other) {
            is EventTopModule -> other == this
            is EventRewardModule -> other == this
            is EventImageModule -> other == this
            is EventNotificationModule -> other == this
            is EventCommentModule -> other == this
            is EventContentModule -> other == this
            is EventBottomModule -> other == this
            is EventContentWide -> other == this
            is EventMission -> other == this
            is EventVideoModule -> other == this
            is EventButtonModule -> other == this
            is EventShareModule -> other == this
            is EventTitleModule -> other == this
            is EventPaddingModule -> other == this
        }
    }

    override fun hashCode(): Int = when(this) {
        is EventTopModule -> hashCode()
        is EventRewardModule -> hashCode()
        is EventImageModule -> hashCode()
        is EventNotificationModule -> hashCode()
        is EventCommentModule -> hashCode()
        is EventContentModule -> hashCode()
        is EventBottomModule -> hashCode()
        is EventContentWide -> hashCode()
        is EventMission -> hashCode()
        is EventVideoModule -> hashCode()
        is EventButtonModule -> hashCode()
        is EventShareModule -> hashCode()
        is EventTitleModule -> hashCode()
        is EventPaddingModule -> hashCode()
    }
}
