/*
 * Models the kinds of home screen content as one sealed hierarchy whose four variants hold only
 * optional display fields and share one derived darkTheme flag.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

/**
 * darkTheme is fixed at construction and is not a data class field, so it is left out of each
 * variant's equals, hashCode and copy arguments.
 */
sealed class HomeContentViewData(val darkTheme: Boolean) {
    /**
     * darkTheme is true only when indicatorColor is exactly "white"; a null value or "White" gives
     * false.
     */
    data class ImageContent(
        val indicatorColor: String? = null,
        val backgroundImageUrl: String? = null,
        val thumbnailImageUrl: String? = null
    ) : HomeContentViewData(indicatorColor == "white")

    data class QuotationContent(
        val indicatorColor: String? = null,
        val backgroundColor: String? = null,
        val link: String? = null,
        val source: String? = null,
        val text: String? = null,
        val typeB: Boolean = false
    ) : HomeContentViewData(indicatorColor == "white")

    data class EventContent(
        val indicatorColor: String? = null,
        val description: String? = null,
        val link: String? = null,
        val logoImageUrl: String? = null,
        val thumbnailImageUrl: String? = null
    ) : HomeContentViewData(indicatorColor == "white")

    data class VideoContent(
        val indicatorColor: String? = null,
        val description: String? = null,
        val logoImageUrl: String? = null,
        val thumbnailImageUrl: String? = null,
        val time: String? = null,
        val url: String? = null
    ) : HomeContentViewData(indicatorColor == "white")
}
