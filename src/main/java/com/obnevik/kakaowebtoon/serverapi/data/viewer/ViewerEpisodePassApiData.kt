package com.obnevik.kakaowebtoon.serverapi.data.viewer

import com.obnevik.kakaowebtoon.serverapi.data.home.more.TicketPurchaseApiData
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can still decode a response that omits
 * any key. Missing counts become 0 and missing flags become false.
 */
@Serializable
data class ViewerEpisodePassApiData(
    val episodeLink: ViewerEpisodeLinksApiData? = null,
    /**
     * 패스콘텐츠 정보에 대한 메세지
     */
    val message: String? = null,
    /**
     * 패스콘텐츠 정보에 대한 메세지 타입
     */
    val messageType: String? = null,
    /**
     * 유저의 소장권, 대여권, 기다리면무료권 보유권 정보
     */
    val my: My? = null,
    /**
     * 다음화 패스보유관련 여부
     */
    val pass: Boolean = false,
    /**
     * 대기무료 혜택 정보
     */
    val waitForFree: WaitForFree? = null,
    /**
     * 티켓의 용도를 알려줍니다.
     */
    val ticketType: String? = null,
    val episode: ViewerEpisodeApiData.Episode? = null,
    val alreadyRented: Boolean = false, // 해당 에피소드를 대여/소장한 적이 있는가
    val cashAmount: Long = 0, // 보유하고 있는 캐쉬
    val canNotUseWaitForFree: Boolean = false, // 기다무권 사용하지 않고 결제 가능 여부
    val products: TicketPurchaseApiData.Products? = null
) {
    @Serializable
    data class My(
        val giftTicketCount: Int = 0,
        val possessionTicketCount: Int = 0,
        val rentalTicketCount: Int = 0,
        val waitForFreeTicketCount: Int = 0
    )

    /**
     * An absent key decodes to -1, while an explicit JSON null decodes to null, so the two cases
     * stay distinguishable.
     */
    @Serializable
    data class WaitForFree(
        val active: Boolean = false,
        val contentId: Long? = -1,
        val excludeEpisodeCount: Long? = -1,
        val fix: Boolean = false,
        val fixEpisodeCount: Long? = -1,
        val id: Long? = -1,
        val interval: String? = null
    ) {
        @Serializable
        data class Interval(
            val nano: Long? = -1,
            val negative: Boolean = false,
            val seconds: Long? = -1,
            val units: List<Unit>? = null,
            val zero: Boolean = false
        ) {
            /**
             * Inside Interval, the name Unit means this class, not kotlin.Unit, so units holds
             * these objects.
             */
            @Serializable
            data class Unit(
                val dateBased: Boolean = false,
                val durationEstimated: Boolean = false,
                val timeBased: Boolean = false
            )
        }
    }
}
