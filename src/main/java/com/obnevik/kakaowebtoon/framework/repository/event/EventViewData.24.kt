/*
 * Describes the rows of an event screen list as serializable view-holder data; the video module
 * carries a video's source keys or URL, plus flags for how its top line is drawn and where it sits
 * in the list.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData : BaseItemViewHolderData<EventViewHolderType>() {

    @Serializable
    class EventVideoModule(
        override val holderType: EventViewHolderType,
        override val viewHolderType: EventViewHolderType = holderType,
        val id: String? = null,
        val externalVideoKey: String? = null,
        val externalVideoFrom: String? = null,
        val videoType: VideoType = VideoType.UTUBE,
        val videoUrl: String? = null,
        val drawTopLine: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val isSameType: Boolean = false,
        val hasTitle: Boolean = false,
        val isLastRow: Boolean = false,
        val isUnion: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData()

    enum class RewardType {
        LUCKY_DRAW, TICKET, CASH, PRESENT, NO_REWARD, RAFFLE
    }

    enum class VideoType {
        UTUBE, KAKAO_TV, AFREECA_TV
    }
}
