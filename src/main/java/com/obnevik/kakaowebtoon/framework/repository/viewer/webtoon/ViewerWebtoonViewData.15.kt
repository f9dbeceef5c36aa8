package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.env.common.KWDateCompat
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(viewHolderType: ViewerViewHolderType) : BaseItemViewHolderData<ViewerViewHolderType>(viewHolderType) {
    /**
     * Every field has a default, so kotlinx.serialization can decode this even when the payload
     * omits fields.
     */
    @Serializable
    data class EpisodePass(
        val episodeId: Long =0,
        val pass: Boolean =false,
        val message: String? =null,
        val episodePassType: EpisodePassType? =null,
        val availableTicketPossessionCount: Int =0,
        val availableTicketRentalCount: Int =0,
        val availableTotalRentalCount: Int =0,
        val giftTicketCount: Int =0,
        val waitForFreeTicketCount: Int =0,
        val latestEpisodeCount: Long =0,
        val nextEpisodeId: Long =0,
        val hasNextEpisode: Boolean =false,
        val useEndDateTime: String?=null,
        val viewerTicketType: ViewerTicketType? =null,
        val selling: Boolean =false,
        val alreadyRented: Boolean =false,
        val cashAmount: Long =0,
        val ticketPrice: Long =0,
        val canNotUseWaitForFree: Boolean =false
    ): ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_PASS) {
        /**
         * The key depends only on episodeId, so passes for the same episode share one key, and all
         * default-built passes share "viewer:pass:0".
         */
        override val dataSourceKey: String
            get() {
            return "viewer:pass:$episodeId"
        }

        fun isInExpireDate(): Boolean {
            return KWDateCompat.isInDate(useEndDateTime)
        }

        /**
         * A null episodePassType counts as not free, and the pass flag is not consulted.
         */
        fun isFree(): Boolean {
            return episodePassType == EpisodePassType.FREE_EPISODE
        }
    }
}
