package com.obnevik.kakaowebtoon.framework.repository.event

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

// Items of the event screen: the nested event modules (the title module and the top module)
// carry event content and are typed by their holder type.
@Serializable
sealed class EventViewData(
    override val holderType: EventViewHolderType
) : BaseItemViewHolderData<EventViewHolderType>() {

    /**
     * Both overrides report the type each subclass passes up, so they always match.
     */
    override val viewHolderType: EventViewHolderType = holderType

    /**
     * Only id is required; omitted serialized fields take these defaults, with white as the
     * background color.
     */
    @Serializable
    data class EventTopModule(
        val id: String,
        val questCampaignId: Long = 0,
        val expiresDateTime: String? = null,
        val isExpired: Boolean = false,
        val isNoMission: Boolean = false,
        val title: String? = null,
        val copyright: String? = null,
        val backgroundColor: Int = Color.WHITE,
        val gradationImage: String? = null,
        val backgroundImage: String? =null,
        val eventMainImage: String? = null,
        val eventMainVideo: String? = null,
        val hasCommentModule: Boolean = false,
    ) : EventViewData(
        holderType = EventViewHolderType.EventTopModule
    )

    @Serializable
    data class EventTitleModule(
        val id: String = "",
        val title: String? = null,
        val description: String? = null,
    ) : EventViewData(holderType = EventViewHolderType.EventTitleModule) {
        /**
         * With id "7" the key is "event.title.7", so two title modules with the same id share one
         * key.
         */
        override val dataSourceKey: String
            get() = "event.title.$id"
    }

}
