/*
 * Models the JSON for a home-screen webtoon entry as a Gson-mapped Kotlin data class, with nested
 * data classes for the sections it can carry: promotional content items, notices, seasons, ticket
 * state and a talk-board banner. Gson fills each property by matching a JSON key to the property
 * name, except where @SerializedName supplies a different key. Every parameter of the outer class
 * has a default, so an absent key leaves a number at zero, a flag false and an object or list
 * null. The companion holds string constants that are not part of the serialized data.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

import java.math.BigInteger
import java.util.ArrayList

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, and Gson
 * uses it when present, so these defaults apply to keys missing from a response. The keys "id",
 * "rest", "newEntry", "finish" and "like" fill contentId, isRest, isNewEntry, isFinish and isLike;
 * isAd has no annotation, so its key is literally "isAd". viewCount is a BigInteger, so a count
 * beyond Long range still parses.
 */
data class HomeWebtoonApiData(
        @SerializedName("id")
        val contentId: Long =0L,
        val thumbnailImage: String?=null,
        val title: String?=null,
        val backgroundColor: String?=null,
        val backgroundImage: String?=null,
        val episodeBackgroundColor: String?=null,
        val episodeTitleTextColor: String?=null,

        val nickname: String?=null,
        val subtitle: String?=null,
        val webtoonType: String?=null,

        val introduction: String?=null,
        val score: Float=0.0F,
        val recommendCount: Int=0,
        val viewCount: BigInteger?=null,

        val ranking: Int=0,
        val preRanking: Int=0,

        val ageGrade: Int=0,
        @SerializedName("rest")
        val isRest: Boolean =false,
        val theme: String?=null,

        val tag: String?=null,

        @SerializedName("newEntry")
        val isNewEntry: Boolean =false,

        @SerializedName("finish")
        val isFinish: Boolean = false,

        @SerializedName("like")
        val isLike: Boolean=false,

        val gidamoo: WebtoonInfoApiData.Gidamoo?=null,
        val paybackProduct: ProductApiData? = null,
        val artists: ArrayList<WebtoonInfoApiData.Artist>?=null,
        val genres: ArrayList<WebtoonInfoApiData.Genre>?=null,
        val weekdays: ArrayList<String>?=null,
        val season: WebtoonInfoApiData.Season?=null,
        val webtoonEpisode: WebtoonInfoApiData.WebtoonEpisode?=null,

        val copy: String?=null,

        val isAd: Boolean=false,

        //추천 키워드
        val keyword: Keyword?=null,

        //오늘의 추천
        val homeContents: ArrayList<HomeContent>?=null,

        //작품 공지사항
        val webtoonNotices: ArrayList<WebtoonNotice>?=null,

        val seasons: ArrayList<Season>?=null,

        //티켓잔여수
        val ticketCount: Int=0,
        val availableTicket: Boolean=false,
        val availableEventCash: Boolean=false,
        val ticket: TicketInfo?=null,

        //바로보기
        val firstWebtoonEpisode: WebtoonInfoApiData.WebtoonEpisode?=null,
        val sort: String? = null,

        val alive: AliveApiData?=null,

        val talkBoard: HomeDaInfo?=null
){
    // Const vals in a companion compile to static fields, which Gson skips by default, so these
    // strings are never read from or written to the JSON.
    companion object{
        const val CONTENT_TYPE_IMAGE="image"
        const val CONTENT_TYPE_VIDEO="video"
        const val CONTENT_TYPE_QUOTATION="quotation"
        const val CONTENT_TYPE_EVENT="event"
        const val INDICATOR_COLOR_BLACK="black"
        const val INDICATOR_COLOR_WHITE="white"
        const val SORT_DESC="desc"
        const val SORT_ASC="asc"
    }

    data class HomeDaInfo(
            val id: String?=null,
            val textField1: String?=null,
            val textField2: String?=null,
            val type: String?=null,
            val thumbnailImage: String?=null,
            val link: String?=null,
            val isTalkBoard: Boolean=false,
            val isEventBanner: Boolean=false
    )

    data class Keyword(
            val name: String?=null,
            val categoryType: String?=null
    )

    // Each payload kind is its own nullable property, so nothing here prevents several from being
    // set at once or all being null; callers must choose which payload to read.
    data class HomeContent(
            val contentType: String?=null,
            val indicatorColor: String?=null,
            val event: EventContent?=null,
            val image: ImageContent?=null,
            val quotation: QuotationContent?=null,
            val video: VideoContent?=null
    )

    data class EventContent(
            val description: String?=null,
            val link: String?=null,
            val logoImage: Image?=null,
            val thumbnailImage: Image?=null
    )

    data class ImageContent(
            val backgroundImage: Image?=null,
            val thumbnailImage: Image?=null
    )

    data class QuotationContent(
            val backgroundColor: String?=null,
            val link: String?=null,
            val source: String?=null,
            val text: String?=null,
            val type: String?=null
    )

    data class VideoContent(
            val description: String?=null,
            val logoImage: Image?=null,
            val thumbnailImage: Image?=null,
            val time: String?=null,
            val url: String?=null
    )

    // url has no default, so code that builds an Image must pass a value, even null, and Kotlin
    // emits no no-argument constructor for this class.
    data class Image(
            val url: String?
    )

    data class WebtoonNotice(
            val title: String?=null,
            val content: String?=null,
            val dateCreated: String?=null
    )

    // webtoonEpisodes reuses the episode type from WebtoonInfoApiData; an absent order key reads
    // as 0.
    data class Season(
            val id: Long=0L,
            val title: String?=null,
            val order: Int=0,
            val image: Image?=null,
            val webtoonEpisodes: ArrayList<WebtoonInfoApiData.WebtoonEpisode>?=null
    )

    data class TicketInfo(
            val endDate: String?=null,
            val period: Int=0
    )

    // id defaults to -1 rather than 0, and content has no default, so unlike most classes here it
    // must be supplied whenever the class is built in code.
    data class PromotionCouponInfo(
            val id: Long = -1,
            val content: Content)
    {
        // price is nullable yet defaults to 0, so a caller that omits it gets 0, while an explicit
        // null stays null.
        data class Content(
                val link: String? = null,
                val type: String? = null,
                val price: Int? = 0,
                val title: String? = null,
                val description: String? = null,
                val thumbnailImage: String? = null
        )
    }
}
