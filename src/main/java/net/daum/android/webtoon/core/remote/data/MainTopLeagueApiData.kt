/*
 * Holds a league response as Gson reads it, with "id" mapped to a string mainPickLeagueId.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

data class MainTopLeagueApiData(
    @SerializedName("id")
    val mainPickLeagueId: String,
    val name: String?,
    val description: String?,
    val lastUpdatedDate: String?,
    val elements: ArrayList<LeagueElement>?
) {
    /**
     * No parameter has a default, so Gson leaves any missing key null or zero.
     */
    data class LeagueElement(
        val contentId: Long,
        val title: String?,
        val genre: String?,
        val genres: String?,
        val thumbnailImage: String?,
        val artists: String?
    )
}
