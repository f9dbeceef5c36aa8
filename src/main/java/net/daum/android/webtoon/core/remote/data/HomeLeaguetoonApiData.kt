/*
 * Holds the leaguetoon home response as Gson-mapped Kotlin data classes, with one top-level record
 * and nested types for its artist, comment, episodes and talk-board entry. Nested fields are
 * filled when JSON objects appear under the matching property names. Nearly every field is
 * nullable or defaulted, so absent JSON keys leave null, zero, false or empty values.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName
import java.math.BigInteger

data class HomeLeaguetoonApiData(
    @SerializedName("id")
    val contentId: Long = 0,
    val title: String? = null,
    val introduction: String? = null,
    val score: Float = 0f,
    val recommendCount: Int = 0,
    val viewCount: BigInteger? = null,
    @SerializedName("finish")
    val isFinish: Boolean = false,
    @SerializedName("like")
    val isLike: Boolean = false,
    val thumbnailImage: String? = null,
    val firstLeaguetoonEpisode: LeaguetoonEpisode? = null,
    val genres: ArrayList<String>? = null,
    val artist: Artist? = null,
    val artistComment: ArtistComment? = null,
    val leaguetoons: ArrayList<LeaguetoonEpisode>? = null,
    var leaguetoonEpisodes: ArrayList<LeaguetoonEpisode>? = null,
    val sort: String? = null,
    val talkBoard: HomeDaInfo? = null
) {
    /**
     * Plain String constants, so comparisons against sort or other String fields are exact and
     * case-sensitive.
     */
    companion object {
        const val SORT_ASC = "asc"
        const val SORT_DESC = "desc"

        const val CONTENT_TYPE_QUOTATION = "quotation"
        const val CONTENT_TYPE_IMAGE = "image"

        const val INDICATOR_COLOR_WHITE = "white"
        const val INDICATOR_COLOR_BLACK = "black"
    }

    data class Artist(
        val penName: String? = null,
        val pictureImage: String? = null,
        val homepage: String? = null,
        val agency: Agency? = null
    )

    data class Agency(
        val introduction: String? = null,
        val portfolioUrl: String? = null,
        val careers: ArrayList<String>? = null,
        val skills: ArrayList<String>? = null
    )

    data class ArtistComment(
        var title: String = "",
        var content: String = "",
        var dateCreated: String = ""
    )

    data class ImageContent(
        val backgroundImage: Image? = null,
        val thumbnailImage: Image? = null
    ) {
    }

    /**
     * Unlike the other nested types, url has no default and must be supplied when constructing
     * Image in Kotlin.
     */
    data class Image(
        val url: String?
    )

    data class QuotationContent(
        val backgroundColor: String? = null,
        val link: String? = null,
        val source: String? = null,
        val text: String? = null,
        val type: String? = null
    ) {
    }

    data class LeaguetoonEpisode(
        @SerializedName("id")
        val episodeId: Long = 0,
        val episode: Int = 0,
        val title: String? = null,
        val thumbnailImage: String? = null,
        val episodeImage: String? = null,
        val recommend: Int = 0,
        val recommendCount: Int = 0,
        val displayDate: String? = null,
        val updated: Boolean = false
    )

    /**
     * Its flags default to false, so an entry without them reads as neither a talk board nor an
     * event banner.
     */
    data class HomeDaInfo(
        val id: String? = null,
        val textField1: String? = null,
        val textField2: String? = null,
        val type: String? = null,
        val thumbnailImage: String? = null,
        val link: String? = null,
        val isTalkBoard: Boolean = false,
        val isEventBanner: Boolean = false
    )
}
