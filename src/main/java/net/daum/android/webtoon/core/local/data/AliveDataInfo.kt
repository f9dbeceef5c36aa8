/*
 * Immutable item description with required title, size and prefix and optional webtoon details and
 * music list.
 */
package net.daum.android.webtoon.core.local.data

data class AliveDataInfo(val title: String,
                         val size: Int,
                         val prefix: String,
                         val webtoonId: Long = 0,
                         val webtoonTitle: String? = null,
                         val webtoonNickname: String? = null,
                         val bgm: List<AliveDataBgmInfo>? = null) {
    /**
     * Appends webtoonNickname to a fixed base link; no other field is used.
     */
    fun getShareUrl(): String = "http://m.webtoon.example/link/app_view/${webtoonNickname}"
}
