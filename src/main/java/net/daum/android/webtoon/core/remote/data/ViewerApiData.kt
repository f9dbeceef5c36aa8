/*
 * Holds one episode's viewer response as nested immutable data classes whose defaults turn absent
 * fields into zero, false or null. Besides carrying data, the top-level class derives a share link
 * from its id and converts a video link into an embeddable player address. getVideoUrl picks the
 * route by asking isKakaoTvUrl about the host, and otherwise builds the address from the clip id
 * that getVideoId extracts.
 */
package net.daum.android.webtoon.core.remote.data

import java.util.ArrayList

/**
 * Only id lacks a default here, so every construction must supply it while every other field may
 * be omitted.
 */
data class ViewerApiData(
    val id: Long,
    val episode: Int = 0,
    val seasonId: Long = 0,
    val previousId: Long = 0,
    val nextId: Long = 0,
    val position: Int = 0,
    val contentSize: Int = 0,
    val title: String? = null,
    val recommendCount: Int = 0,
    val recommended: Boolean = false,
    val ageGrade: Int = 0,
    val bgm: String? = null,
    val thumbnailImage: String? = null,
    val viewerType: String? = null,
    val license: Boolean = false,
    val availableTicket: Boolean = false,
    val availableEventCash: Boolean = false,
    val webtoon: Webtoon? = null,
    val product: Product? = null,
    val viewerScroll: ViewerScroll? = null,
    val viewerChat: ViewerChat? = null,
    val viewerMulti: ViewerMulti? = null,
    val webtoonAdvertisement: WebtoonAdvertisement? = null,
    val message: String? = null,
    val settlement: Settlement? = null
) {

    /**
     * gidamoo reuses the nested type from WebtoonInfoApiData rather than declaring its own.
     */
    data class Webtoon(
        val id: Long,
        val nickname: String? = null,
        val webtoonType: String? = null,
        val title: String? = null,
        val introduction: String? = null,
        val score: Float = 0f,
        val userScore: Int = 0,
        val ageGrade: Int = 0,
        val rest: Boolean = false,
        val thumbnailImage: String? = null,
        val gidamoo: WebtoonInfoApiData.Gidamoo? = null
    )

    data class Product(
        val id: Long,
        val name: String? = null,
        val price: Int = 0,
        val selling: Boolean = false,
        val productType: String? = null
    )

    /**
     * Computed on each read from id, so it never goes stale if a copy changes id.
     */
    val shareUrl: String
        get() = "http://m.webtoon.daum.net/link/app_viewer/$id"

    private fun isKakaoTvUrl(url: String?): Boolean {
        // A null url makes the safe call yield null, and null == true is false.
        return url?.contains("tv.kakao.com") == true
    }

    /**
     * Takes the text after the first "vid=" up to the next "&", so "a?vid=123&x=1" gives "123" and
     * "a?vid=9" gives "9".
     */
    private fun getVideoId(url: String?): String {
        var videoId = ""

        // Without "vid=" the split yields one element and [1] throws, which is caught so the id
        // stays empty; a null url also leaves it empty.
        try {
            url?.let { url ->
                videoId = url.split("vid=", limit = 2)[1].split("&")[0]
            }
        } catch (e: IndexOutOfBoundsException) {
            // ignore
        }
        return videoId
    }

    fun getVideoUrl(url: String?): String {
        // A matching host keeps the given url and appends fixed player parameters, while any other
        // url contributes only its extracted id to a fixed player path.
        return if (isKakaoTvUrl(url)) {
            "$url?service=daum_webtoon&section=app_android&fs=0"
        } else {
            "http://tv.kakao.com/embed/player/cliplink/${getVideoId(url)}@my?service=daum_webtoon&section=app_android&fs=0"
        }
    }

    data class ViewerScroll(
        val images: ArrayList<ViewerImage>? = null
    )

    data class ViewerImage(
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0,
        val mediaType: String? = null
    )

    data class ViewerMulti(
        val multiDatas: ArrayList<ViewerMultiData>? = null
    )

    data class ViewerMultiData(
        val images: ArrayList<ViewerImage>? = null,
        val link: String? = null,
        val vibration: Boolean = false
    )

    data class ViewerChat(
        val chatDatas: ArrayList<ViewerChatData>? = null
    )

    data class ViewerChatData(
        val messageType: String? = null,
        val message: String? = null,
        val image: ViewerImage? = null,
        val profileImage: ViewerImage? = null,
        val profileName: String? = null,
        val link: String? = null,
        val vibration: Boolean = false
    )

    /**
     * eventBannerId is the only field without a default, so every advertisement must provide it.
     */
    data class WebtoonAdvertisement(
        val title: String? = null,
        val subtitle: String? = null,
        val image: String? = null,
        val url: String? = null,
        val momentOn: Boolean = false,
        val type: String? = null,
        val eventBannerId: Long
    )

    data class Settlement(
        val method: String? = null,
        val giftCash: Int = 0,
        val chargeCash: Int = 0
    )
}
