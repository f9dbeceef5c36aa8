/*
 * Defines the data items that the webtoon viewer shows as list rows. The sealed base takes a fixed
 * ViewerViewHolderType from each subclass and reports it as the view holder type the base item
 * contract asks for. One subclass holds the link to neighbouring episodes: ids, the next episode's
 * thumbnail, title, use type and status, and the episode's position and total count in the
 * webtoon. The other holds pass and ticket state: the pass flag, ticket counts, price, cash amount
 * and rental flags. Every constructor parameter except EpisodeLink's episodeId has a zero, false
 * or null default, so items can be built from partial data.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(val vhType: ViewerViewHolderType) : BaseItemViewHolderData<ViewerViewHolderType>() {

    /**
     * Each subclass passes a constant to the constructor, so every instance of a subclass reports
     * the same type, for example EPISODE_PASS for every EpisodePass.
     */
    override val viewHolderType: ViewerViewHolderType = vhType

    /**
     * 다음 화 보기 뷰 정보
     */
    @Serializable
    class EpisodeLink(
        val episodeId: Long,
        val nextEpisodeId: Long = 0L,
        val prevEpisodeId: Long = 0L,
        val nextEpThumbnailImageUrl: String? = null,
        val nextEpTitle: String? = null,
        val nextEpUseType: EpisodeUseType? = null,
        val nextEpStatus: EpisodeStatus? = null,
        val regDate: String? = null,
        val hasWaitForFreeTicket: Boolean = false,
        val positionInWebtoon: Int = 0,
        val totalCountInWebtoon: Int = 0,
        val isWaitingGidamoo: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_LINK)

    /**
     * 패스 정보
     *
     * @param episodeId 회차 아이디
     * @param message 메시지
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
}
