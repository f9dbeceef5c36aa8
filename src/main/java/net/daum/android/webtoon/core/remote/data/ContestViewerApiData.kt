/*
 * Models one contest episode from the remote API as Gson-mapped data classes, with the entry
 * webtoon, its scroll images and a derived share link nested inside.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

data class ContestViewerApiData(
    val id: Long,
    val episode: Int = 0,
    val seasonId: Long = 0L,
    val previousId: Long = 0,      //이전 화 ID, 없을 때는 0
    val nextId: Long = 0,          //다음 화 ID, 없을 때는 0
    val position: Int = 0,
    val contentSize: Int = 0,
    val viewerType: String? = null,
    val title: String? = null,
    val recommendCount: Int = 0,
    val recommended: Boolean = false,
    val thumbnailImage: String? = null,
    @SerializedName("entryWebtoon")
    val webtoon: Webtoon? = null,
    val viewerScroll: ViewerScroll? = null
) {

    /**
     * Computed from id on each read, so id 42 gives a link ending in /app_viewer/42; as a body
     * property it is left out of equals, hashCode and copy.
     */
    val shareUrl: String
        get() = "http://m.comics.example/link/app_viewer/$id"

    data class Webtoon(
        val id: Long,
        val title: String? = null,
        val introduction: String? = null,
        val score: Float = 0F,
        val userScore: Int = 0,
        val thumbnailImage: String? = null
    )

    /**
     * images is nullable, so readers must handle null as well as an empty list.
     */
    data class ViewerScroll(
        val images: ArrayList<ViewerImage>? = null
    )

    data class ViewerImage(
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0,
        val mediaType: String? = null
    )
}
