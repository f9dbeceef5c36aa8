/*
 * Models one leaguetoon viewer episode: its ids and neighbouring ids, recommend state, and nested
 * data for the series, the page images and an advertisement. getShareUrl builds a link from the
 * episode id.
 */
package net.daum.android.webtoon.core.remote.data

/**
 * Only id has no default and must always be given; other numbers default to 0, flags to false.
 */
data class ViewerLeaguetoonApiData(
    val id: Long,
    val episode: Int = 0,
    val previousId: Long = 0,
    val nextId: Long = 0,
    val position: Int = 0,
    val contentSize: Int = 0,
    val title: String? = null,
    val recommendCount: Int = 0,
    val recommended: Boolean = false,
    val thumbnailImage: String? = null,
    val leaguetoon: Leaguetoon? = null,
    val viewerLeaguetoon: ViewerLeaguetoon? = null,
    val leaguetoonAdvertisement: LeaguetoonAdvertisement? = null
) {

    /**
     * Only id goes into the link, so equal ids give equal URLs.
     */
    fun getShareUrl(): String = "http://m.webtoon.daum.net/link/app_league_viewer/$id"

    data class Leaguetoon(
        val id: Long,
        val title: String? = null,
        val introduction: String? = null,
        val score: Float = 0f,
        val userScore: Int = 0,
        val thumbnailImage: String? = null
    )

    /**
     * images may be null as well as empty.
     */
    data class ViewerLeaguetoon(
        val mobileImage: Boolean = false,
        val images: ArrayList<ViewerImage>? = null
    )

    data class ViewerImage(
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0,
        val mediaType : String? = null
    )

    data class LeaguetoonAdvertisement(
        val title: String? = null,
        val subtitle: String? = null,
        val image: String? = null,
        val url: String? = null,
        val type: String? = null
    )
}
