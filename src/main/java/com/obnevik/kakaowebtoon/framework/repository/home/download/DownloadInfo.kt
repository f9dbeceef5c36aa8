/*
 * Describes one downloaded episode as a tree of serializable data classes: the root DownloadInfo
 * holds the content, the episode, the media, a nonce and a timestamp. Each nested class is itself
 * @Serializable, so the whole tree encodes and decodes in one pass.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.viewer.Asset
import kotlinx.serialization.Serializable

/**
 * No root property has a default, so kotlinx.serialization requires all five keys when decoding.
 */
@Serializable
data class DownloadInfo(
    val content: DownloadContent,
    val episode: DownloadEpisode,
    val media: Media,
    val nonce: String,
    val timestamp: Long
) {
    @Serializable
    data class DownloadContent(
        val id: Long,
        val seoId: String?,
        val ageLimit: Int,
        val defaultView: String?,
        val scrollView: Boolean,
        val turningPageView: Boolean,
        val turningPageDirection: Boolean,
        val hasMargin: Boolean,
        val adult: Boolean,
        val language: String?,
        val title: String?,
        val badges: List<Badge>?
    )

    /**
     * Only no, bgm and the three externalVideo fields have defaults, so they alone may be missing
     * from input; no falls back to 0 and the others to null.
     */
    @Serializable
    data class DownloadEpisode(
        val id: Long,
        val no: Int = 0,
        val asset: Asset?,
        val contentId: Long,
        val serialStartDateTime: String?,
        val read: Boolean,
        val readable: Boolean,
        val seasonEpisodeNo: Int,
        val seasonNo: Int,
        val seoId: String?,
        val isSelling: Boolean,
        val title: String?,
        val useEndDateTime: String?,
        val useType: String?,
        val adult: Boolean,
        val bgm: String? = null,
        val externalVideoKey: String? = null,
        val externalVideoFrom: String? = null,
        val externalVideoLocation: String? = null
    )

    /**
     * totalSize is stored rather than computed from files, so nothing here keeps the two
     * consistent.
     */
    @Serializable
    data class Media(
        val aid: String,
        val codec: String?,
        val container: String?,
        val files: List<ImageFile>,
        val totalSize: Long,
        val zid: String
    ) {
        @Serializable
        data class ImageFile(
            val height: Int,
            val url: String,
            val width: Int
        )
    }
}
