package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
abstract class EventViewData : BaseItemViewHolderData<EventViewHolderType>() {

    @Serializable
    data class EventTopModule(
        override val id: String,
        val questCampaignId: Long = 0L,
        val expiresDateTime: String? = null,
        val isExpired: Boolean = false,
        val isNoMission: Boolean = false,
        val title: String? = null,
        val copyright: String? = null,
        val backgroundColor: Int = 0,
        val gradationImage: String? = null,
        val backgroundImage: String? = null,
        val eventMainImage: String? = null,
        val eventMainVideo: String? = null,
        val hasCommentModule: Boolean = false
    ) : EventViewData() {
        /**
         * Every top module returns the same key, whatever its id.
         */
        override val dataSourceKey: String
            get() = "event.top"
    }

    /**
     * A plain class, not a data class, so equality is by identity: two instances with identical
     * fields are not equal.
     */
    @Serializable
    class EventVideoModule(
        override val id: String,
        val externalVideoKey: String,
        val externalVideoFrom: String,
        val videoType: VideoType,
        val videoUrl: String,

        val drawTopLine: Boolean,

        val drawBoldTopLine: Boolean,

        val isSameType: Boolean,

        val hasTitle: Boolean,

        val isLastRow: Boolean,

        val isUnion: Boolean,

        val isLastModule: Boolean,

        ) : EventViewData()

    /**
     * Serialized by constant name, so renaming a constant changes the stored form.
     */
    enum class VideoType {
        UTUBE, KAKAO_TV, AFREECA_TV
    }
}
