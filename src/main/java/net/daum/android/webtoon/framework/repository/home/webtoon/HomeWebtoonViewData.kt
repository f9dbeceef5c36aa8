/*
 * Defines the view-data objects for a webtoon's home screen as one sealed hierarchy, each subclass
 * being a data class that carries one block of content (work info, wait-for-free info, tickets,
 * promotions, notices, seasons, episodes, ad banners and similar). Every subclass passes a key
 * string to the base constructor, and dataSourceKey returns that key. Some subclasses use one
 * fixed key from the companion, so all their instances share it. Others build the key from their
 * own id, so each instance gets its own. CouponPromotionInfo and TicketUseResult are nested plain
 * data classes outside the hierarchy, so they carry no key.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import android.graphics.Color
import java.math.BigInteger

import net.daum.android.webtoon.framework.constant.WebtoonType
import net.daum.android.webtoon.framework.repository.ViewData

/**
 * The constructor argument is named viewerId but holds each subclass's key string, and it is the
 * only state the base class keeps.
 */
sealed class HomeWebtoonViewData(val viewerId: String): ViewData() {

    /**
     * Keys with a format specifier are filled in per instance by the subclass constructor.
     * HomeSeasonInfo concatenates its own "home:season:" prefix instead of using a constant here.
     */
    companion object {
        /**
         * Fixed key for HomeInfo, so every HomeInfo instance reports "home:info" whatever work it
         * describes.
         */
        const val KEY_HOME_INFO = "home:info"
        /**
         * Filled with episodeId by HomeEpisodeInfo through String.format. Episode 123 gives
         * "home:episode:123", and the default id -1 gives "home:episode:-1".
         */
        const val KEY_EPISODE_INFO = "home:episode:%d"
        /**
         * Filled with daId by HomeDaInfo via %s. The default "-1" gives "home:da:-1", and a null
         * daId is formatted as "home:da:null".
         */
        const val KEY_DA_INFO = "home:da:%s"
        /**
         * Filled with aliveId by AliveInfo. The default aliveId 0 gives "home:alive:0".
         */
        const val KEY_ALIVE_INFO = "home:alive:%d"
        /**
         * Fixed key shared by every HomeGidamooInfo instance.
         */
        const val KEY_GIDAMOO = "home:gidamoo"
        /**
         * Fixed key shared by every TicketInfo instance.
         */
        const val KEY_TICKET = "home:ticket"
        /**
         * Fixed key shared by every TicketPromotionInfo instance.
         */
        const val KEY_PROMOTION = "home:promotion"
        /**
         * Fixed key shared by every HomeNotice instance.
         */
        const val KEY_NOTICE = "home:notice"

        /**
         * One shared NoData built with id 0. Because NoData is a data class, any other NoData()
         * with the default id compares equal to it.
         */
        val NO_DATA = NoData()
    }

    /**
     * Computed on each read from the key the subclass passed to the constructor. For fixed-key
     * subclasses this value does not change with the instance's content.
     */
    override val dataSourceKey: String get() {
        return viewerId
    }

    override fun equals(other: Any?): Boolean {
        if (other !is HomeWebtoonViewData) return false
        return when (other) {
            is HomeInfo -> other == this
            is HomeGidamooInfo -> other == this
            is TicketPromotionInfo -> other == this
            is TicketInfo -> other == this
            is HomeNotice -> other == this
            is HomeSeasonInfo -> other == this
            is HomeEpisodeInfo -> other == this
            is NoData -> other == this
            is HomeHeader -> other == this
            is AliveInfo -> other == this
            is HomeDaInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is HomeInfo -> hashCode()
            is HomeGidamooInfo -> hashCode()
            is TicketPromotionInfo -> hashCode()
            is TicketInfo -> hashCode()
            is HomeNotice -> hashCode()
            is HomeSeasonInfo -> hashCode()
            is HomeEpisodeInfo -> hashCode()
            is NoData -> hashCode()
            is HomeHeader -> hashCode()
            is AliveInfo -> hashCode()
            is HomeDaInfo -> hashCode()
        }
    }

    /**
     * Uses the fixed key "no.data". The id is its only property, so it is the only thing that
     * tells two NoData instances apart in data-class equality.
     */
    data class NoData(
        @get:JvmName("getId")
        val id: Int = 0
    ) : HomeWebtoonViewData("no.data")

    /**
     * Uses the fixed key "home.header". As with NoData, id alone decides equality between headers.
     */
    data class HomeHeader(
        @get:JvmName("getId")
        val id: Int = 0
    ) : HomeWebtoonViewData("home.header")
    // 다음/마켓 기본 작품정보
    data class HomeInfo(
        val webtoonId: Long = 0,
        val firstEpisodeId: Long = 0,
        val thumbnailImage: String? = null,
        val title: String? = null,
        val backgroundColor: Int = Color.WHITE,
        val backgroundImage: String? = null,
        val webtoonType: WebtoonType? = null,
        val score: Float = 0f,
        val recommendCount: Int = 0,
        val viewCount: BigInteger? = null,
        val isFinish: Boolean = false,
        val isLike: Boolean = false,
        val artistNames: String? = null,
        val genres: List<String>? = null,
        val genreNames: String? = null,
        val ageGrade: Int = 0,
        val weekdaysKorean: String? = null,
        val keywordName: String? = null,
        val homeContent: List<HomeContentViewData>? = null, // 회차
        val isASC: Boolean = false,
        val isReverseOrder: Boolean = false,
        val availableTicket: Boolean = false,    // 대여,이벤트캐시 가능여부
        val availableEventCash: Boolean = false, // 대여,이벤트캐시 가능여부
        val isPaymentMode: Boolean = false,
        val totalPaymentCount: Int = 0,
        val selectCount: Int = 0,
        val selectPaymentPrice: Int = 0,
        val ticketCount: Int = 0,
        val tags: List<String>? = null
    ) : HomeWebtoonViewData(KEY_HOME_INFO)


    /**
     * The interval field is in hours, per its own comment. The string shown to the user comes from
     * getFormattedInterval, not from any stored text.
     */
    data class HomeGidamooInfo(
        val gidamooInterval: Int = 0            // 기다무 간격(시간단위)
        , val gidamooPeriod: Int = 0            // 기다무 기간
        , val gidamooIsAvailable: Boolean = false        // 기다무 작품적용여부
        , val gidamooExcludeEpisodes: Int = 0            // 기다무 미가용 회차수
        , val gidamooIsEnded: Boolean = false            // 기다무 소진여부
        , val gidamooIsNextAvailable: Boolean = false    // 다음기다무가용여부
        , val gidamooRemainMinutes: Int = 0     // 다음기다무까지 남은시간(분)
        , val gidamooAvailableCount: Int = 0    // 기다무가능작품수

        , val availableTicket: Boolean = false  // 대여이벤트 누적수집 티켓여부
        , val ticketCount: Int = 0              // 대여이벤트 누적수집 티켓수
        , private val formattedInterval: String? = null
    ) : HomeWebtoonViewData(KEY_GIDAMOO) {

        // The string is rebuilt from gidamooInterval on every call, so it always matches the
        // current interval.
        fun getFormattedInterval(): String {
            return convertGidamooInterval(gidamooInterval)
        }

        // Splits a whole number of hours into days and leftover hours. For example, 50 gives "2일
        // 2시간마다 무료", 24 gives "1일마다 무료", and 5 gives "5시간마다 무료".
        private fun convertGidamooInterval(interval: Int): String {
            // Integer division truncates toward zero, so 23 hours gives 0 days and a negative
            // interval gives no positive day count.
            val day = (interval / 24).toLong()
            // The remainder is the leftover hours. It is negative when the interval is negative,
            // which then fails the hour > 0 check.
            val hour = (interval % 24).toLong()
            val builder = StringBuilder()
            // Zero days are left out entirely rather than printed as a zero count.
            if (day > 0) builder.append(day).append("일")
            // The space is appended only when a day part came before it.
            if (hour > 0) builder.append(if (day > 0) " " else "").append(hour).append("시간")
            // The suffix is always added, so an interval of 0 or less yields just "마다 무료" with no
            // number in front.
            builder.append("마다 무료")
            return builder.toString()
        }
    }


    // 기다리면무료/티켓사용/소장 홈작품프로모션 정보
    data class TicketPromotionInfo(
        val contentId: Long = -1
        , val promotionTitle: String? = null
        , val promotionImageUrl: String? = null
        , val promotionTicketCount: Int = 0             // 티켓지급수량
        , val promotionTicketAvailableDay: Int = 0      // 티켓사용가능기간
        , val promotionAttend: Boolean = false          // 프로모션 참여여부
    ) : HomeWebtoonViewData(KEY_PROMOTION)

    /**
     * This class does not extend HomeWebtoonViewData, so it has no dataSourceKey. The -1 and 0
     * defaults stand for ids that have not been set.
     */
    data class CouponPromotionInfo(
        val promotionId: Long = -1,
        val promotionLink: String? = null,
        val promotionCouponPrice: Int = 0,          // 할인쿠폰 금액
        val promotionTitle: String? = null,             // 쿠폰 명칭
        val promotionDayDescription: String? = null,    // 쿠폰 할인적용 기간
        val promotionImageUrl: String? = null,          // 쿠폰이미지url
        val webtoonId: Long = 0,
        val webtoonTitle: String? = null
    )

    /**
     * Every instance shares the fixed "home:ticket" key. Period holds the day count behind the D-N
     * label, while endDate keeps the raw expiry text.
     */
    data class TicketInfo(
        val endDate: String? = null                 // 사용기한
        , val period: Int = 0                       // D-N ( 사용기한 기간계산 )
        , val isFinish: Boolean = false             // 완결작품여부
        , val ticketCount: Int = 0                  // 회원이 소지하고 있는수
    ) : HomeWebtoonViewData(KEY_TICKET)


    // 작품이용 Notice
    data class HomeNotice(
        val title: String? = null,
        val content: String? = null,
        val dateCreated: String? = null,
        val isGidamoo: Boolean = false,
        val isDarkTheme: Boolean = false
    ) : HomeWebtoonViewData(KEY_NOTICE)

    // 다음/마켓 시즌 정보
    data class HomeSeasonInfo(
        val seasonId: Long = -1,
        val title: String? = null,
        val imageUrl: String? = null,
        val episodeCount: Int = 0
    ) : HomeWebtoonViewData("home:season:" + seasonId)

    // 다음/마켓 에피소드 정보
    data class HomeEpisodeInfo(
        val episodeId: Long = -1,
        val seasonId: Long = -1,
        val title: String? = null,
        val isUpdated: Boolean = false,
        val isLicense: Boolean = false,
        val productInfo: ProductInfo? = null,
        val thumbnailImage: String? = null,
        val isAvailableTicket: Boolean = false,
        val displayDate: String? = null, // 회차의 날짜정보 text
        val isGidamoo: Boolean = false,
        val isFinish: Boolean = false,
        val usableTicket: Boolean = false,
        val isRemasterLinkEpisode: Boolean = false,
        val remasterLinkEpisodeId: Long = -1,
        val episodeProgress: Float = -1f,
        val isSelected: Boolean = false
    ) : HomeWebtoonViewData(String.format(KEY_EPISODE_INFO, episodeId))

    // 다음/마켓 Alive정보
    data class AliveInfo(
        val aliveId: Long = 0,
        val webtoonId: Long = 0,
        val title: String? = null,
        val firstImageUrl: String? = null,
        val gifImageUrl: String? = null,
        val fileUrl: String? = null,
        val displayFileSize: String? = null,
        val fileSize: Long = 0,
        val isDownload: Boolean = false,
        val aliveVersion: Long = 1
    ) : HomeWebtoonViewData(String.format(KEY_ALIVE_INFO, aliveId))

    /**
     * postfixADKey has no default, so every construction must supply it. daId is nullable, and a
     * null value still produces a key through String.format.
     */
    data class HomeDaInfo(
        val daId: String? = "-1",
        val isDaOn: Boolean = false,
        val defaultDAImageUrl: String? = null,
        val defaultDALink: String? = null,
        val defaultDAText1: String? = null,
        val defaultDAText2: String? = null,
        val isSingleLineType: Boolean = false,
        val postfixADKey: String,
        val isEventBanner : Boolean = false   // 이벤트성 배너
    ) : HomeWebtoonViewData(String.format(KEY_DA_INFO, daId))

    /**
     * A plain result holder outside the sealed hierarchy, so it carries no key. It pairs an
     * episode id with whether the wait-for-free path was used.
     */
    data class TicketUseResult(
        val episodeId: Long = 0,
        val isGidamoo: Boolean = false
    )


}
