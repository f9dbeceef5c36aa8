/*
 * Describes one league pick entry as Gson reads it from the remote API, where the JSON key "id"
 * fills contentId and every other field uses its own name.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName
import java.math.BigInteger

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call, and keys missing from the JSON keep these defaults.
 */
data class MainPickLeagueApiData(
    @SerializedName("id")
    val contentId: Long = 0L,
    var title: String? = null,
    var introduction: String? = null,
    var score: Float = 0f,
    var userScore: Int = 0,
    var thumbnailImage: String? = null,
    var artist: WebtoonInfoApiData.Artist? = null,
    var leaguetoonEpisodes: ArrayList<HomeLeaguetoonApiData.LeaguetoonEpisode>? = null,
    var leaguetoonEpisode: HomeLeaguetoonApiData.LeaguetoonEpisode? = null,
    var firstLeaguetoonEpisode: HomeLeaguetoonApiData.LeaguetoonEpisode? = null,
    var like: Boolean = false,
    var recommendCount: Int = 0,
    var finish: Boolean = false,
    var viewCount: BigInteger? = null,
    var genres: ArrayList<String>? = null,
    var leaguetoons: ArrayList<ViewerLeaguetoonApiData.Leaguetoon>? = null,
    var sort: String? = null,
)
