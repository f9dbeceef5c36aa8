/*
 * Holds a webtoon's detail record as read by Gson, with nested types for gidamoo, promotion,
 * images, artists, genres, seasons and episodes. Where a JSON key differs from the Kotlin name,
 * @SerializedName maps it, so keys such as "rest" or "like" land in is-prefixed flags. Two
 * top-level functions build display strings from artist and genre lists, and the two member
 * methods only forward their arguments to them.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName
import java.math.BigInteger

data class WebtoonInfoApiData(
        @SerializedName("id")
        val contentId: Long = 0L,
        val thumbnailImage: String? = null,
        val title: String? = null,
        val backgroundColor: String? = null,
        val backgroundImage: String? = null,
        val nickname: String? = null,
        val subtitle: String? = null,
        val webtoonType: String? = null,
        val introduction: String? = null,
        val score: Float = 0f,
        val recommendCount: Int = 0,
        val viewCount: BigInteger? = null,
        val ranking: Int = 0,
        val preRanking: Int = 0,
        val ageGrade: Int = 0,
        @SerializedName("rest")
        val isRest: Boolean = false,
        val theme: String? = null,
        val tag: String? = null,
        @SerializedName("newEntry")
        val isNewEntry: Boolean = false,
        @SerializedName("finish")
        val isFinish: Boolean = false,
        @SerializedName("like")
        val isLike: Boolean = false,
        val gidamoo: Gidamoo? = null,
        val paybackProduct: ProductApiData? = null,
        val artists: ArrayList<Artist>? = null,
        val genres: ArrayList<Genre>? = null,
        val weekdays: ArrayList<String>? = null,
        val season: Season? = null,
        val webtoonEpisode: WebtoonEpisode? = null,
        val copy: String? = null,
        val isAd: Boolean = false
) {
    /**
     * Formats the list passed in, not this instance's own artists property, so callers must pass
     * that list themselves.
     */
    fun getArtistsName(artists: List<Artist>): String {
        return getArtistsNameFromArtistList(artists)
    }

    /**
     * Like getArtistsName, this works only on the given arguments and does not read this object's
     * genres or copy fields.
     */
    fun getGenreAndCopy(genres: List<Genre>, copy: String): String {
        return getGenreAndCopyFromGenreList(genres, copy)
    }

    /**
     * Nested gidamoo settings read from the "gidamoo" object, where the JSON keys "available",
     * "ended" and "nextAvailable" fill the is-prefixed flags.
     */
    data class Gidamoo(
            @SerializedName("id")
            val id: Int = 0,
            val interval: Int = 0,
            val period: Int = 0,
            @SerializedName("available")
            val isAvailable: Boolean = false,
            val endDate: String? = null,
            val excludeEpisodes: Int = 0,
            @SerializedName("ended")
            val isEnded: Boolean = false,
            @SerializedName("nextAvailable")
            val isNextAvailable: Boolean = false,
            val remainMinutes: Int = 0,
            val availableCount: Int = 0,
            val promotion: Promotion? = null
    )

    data class Promotion(
            val id: Int = 0,
            val title: String? = null,
            val title2: String? = null,
            val tag: String? = null,
            val image: Image? = null,
            val ticketCount: Int = 0,
            val ticketAvailableDay: Int = 0,
            val attend: Boolean = false
    )

    data class Image(
            val url: String?
    )

    data class Artist(
            val penName: String? = null,
            val artistType: String? = null
    )

    data class Genre(
            val name: String? = null,
            val priority: Int = 0
    )

    /**
     * A season carries its own list of episodes, separate from the single webtoonEpisode on the
     * parent record.
     */
    data class Season(
            val id: Long = 0L,
            val title: String? = null,
            val order: Int = 0,
            val image: Image? = null,
            val webtoonEpisodes: ArrayList<WebtoonEpisode>? = null
    )

    /**
     * The JSON "id" fills episodeId, and the keys "updated", "license" and "availableTicket" fill
     * the is-prefixed flags.
     */
    data class WebtoonEpisode(
            @SerializedName("id")
            val episodeId: Long = 0L,
            val episode: Int = 0,
            val title: String? = null,
            @SerializedName("updated")
            val isUpdated: Boolean = false,
            val viewerType: String? = null,
            @SerializedName("license")
            val isLicense: Boolean = false,
            val product: ProductApiData? = null,
            val thumbnailImage: String? = null,
            val episodeImage: String? = null,
            val recommend: Int = 0,
            @SerializedName("availableTicket")
            val isAvailableTicket: Boolean = false,
            val displayDate: String? = null
    )
}

/**
 * Returns an empty string for a null or empty list, or when no artist has a non-empty pen name.
 */
fun getArtistsNameFromArtistList(artists: List<WebtoonInfoApiData.Artist>?): String {
    if (artists == null) {
        return ""
    }
    return with(StringBuilder()) {
        // add returns false for a name already seen, so the first occurrence keeps its place and
        // later duplicates are dropped.
        val appendedNames = mutableSetOf<String>()
        artists.indices.forEach {
            val penName = artists[it].penName
            // Skips empty names and any name already appended.
            if (penName != null && penName.isNotEmpty() && appendedNames.add(penName)) {
                append(penName)
                append(", ")
            }
        }
        // The last comma is always the separator appended after the final name, even if a pen name
        // contains a comma. For "A", "B", "A" the builder holds "A, B, " and becomes "A, B " after
        // deletion, keeping the space that followed the comma.
        val lastComma = lastIndexOf(",")
        if (lastComma >= 0) {
            deleteCharAt(lastComma)
        }
        toString()
    }
}

/**
 * Only genres with priority 1 are appended, one after another with no separator between them.
 */
fun getGenreAndCopyFromGenreList(genres: List<WebtoonInfoApiData.Genre>?, copy: String?): String {
    return with(StringBuilder()) {
        genres?.forEach {
            if (it.priority == 1) {
                append(it.name)
            }
        }

        // Adds the copy text, with a comma only if genre text came first. For genre "Drama" and
        // copy "Hot" the result is "Drama, Hot", and with no priority-1 genre it is just "Hot". A
        // null or empty copy leaves only the genre text.
        if (copy.isNullOrEmpty().not()) {
            if (isBlank().not()) {
                append(", ")
            }
            append(copy)
        }
        toString()
    }
}
