/*
 * Defines the item data the webtoon viewer lists, as a sealed serializable hierarchy. Each
 * subclass passes its fixed view holder type to the base constructor, which exposes it as
 * viewHolderType so the adapter can choose a holder. EpisodePass carries an episode's access
 * state: pass result, ticket counts, rental and price data, and next-episode links.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(val vhType: ViewerViewHolderType) : BaseItemViewHolderData<ViewerViewHolderType>(){

    // Serialized as an optional element; it always starts out as the constructor's type.
    override val viewHolderType: ViewerViewHolderType = vhType

    /**
     * Every property has a default, so kotlinx.serialization still decodes a payload that omits
     * any key, and the type is always EPISODE_PASS.
     */
    @Serializable
    class EpisodePass(
        val episodeId: Long = 0L,
        val pass: Boolean = false,
        val message: String? = null,
        val episodePassType: EpisodePassType? = null,
        val availableTicketPossessionCount: Int = 0,
        val availableTicketRentalCount: Int = 0,
        val availableTotalRentalCount: Int = 0,
        val giftTicketCount: Int = 0,
        val waitForFreeTicketCount: Int = 0,
        val latestEpisodeCount: Long = 0L,
        val nextEpisodeId: Long = 0L,
        val hasNextEpisode: Boolean = false,
        val useEndDateTime: String? = null,
        val viewerTicketType: ViewerTicketType? = null,
        val selling: Boolean = false,
        val alreadyRented: Boolean = false,
        val cashAmount: Long = 0L,
        val ticketPrice: Long = 0L,
        val canNotUseWaitForFree: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_PASS)

    /**
     * Error codes as enum entries; errorType and errorMessage default to null.
     */
    enum class EpisodePassErrorInfo(val errorCode: Int = 0, val errorType: String? = null, val errorMessage: String? = null)
    {
        /**
         * Only errorCode is given, so errorType and errorMessage stay null for both entries.
         */
        ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED(5000),
        ERR_CODE_INVALID_DOWNLOAD_EPISODE(6000)
    }

}
