/*
 * Models an episode-list response as classes decoded with kotlinx.serialization, with nested types
 * reused across entries: EpisodeInfo and LastRead both point to Asset and ViewerAsset. Every
 * property has a default, so a key missing from the input decodes to null, 0 or false instead of
 * failing. The classes hold data only and define no methods.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

/**
 * The first field is a separate EpisodeInfo, not taken from the episodes list, and
 * responseDateTime stays an unparsed string.
 */
@Serializable
data class HomeEpisodeApiData(
    val episodes: List<EpisodeInfo>? = null,
    val alive: AliveInfo? = null,
    val lastRead: LastRead? = null,

    val first: EpisodeInfo? = null,

    val contentNotice: ContentNotice? = null,
    val responseDateTime: String? = null,
) {
    /**
     * The fileSize and displayFileSize fields are decoded independently, and nothing here keeps
     * them consistent.
     */
    @Serializable
    data class AliveInfo(
        val id: Long = 0,
        val title: String? = null,
        val thumbnailImage: String? = null,
        val gifImage: String? = null,
        val aliveFile: String? = null,
        val displayFileSize: String? = null,
        val fileSize: Long = 0,
        val version: Long = 0,
    )

    /**
     * Both EpisodeInfo and LastRead share this type.
     */
    @Serializable
    data class Asset(
        val thumbnailImage: String? = null,
    )

    /**
     * The created and updated timestamps stay raw strings, so any comparison needs parsing
     * elsewhere.
     */
    @Serializable
    data class ContentNotice(
        val id: Long = 0,
        val title: String? = null,
        val content: String? = null,
        val createdDateTime: String? = null,
        val updatedDateTime: String? = null,
    )

    /**
     * A default of 0 or false cannot be told apart from a value that was actually sent.
     */
    @Serializable
    data class EpisodeInfo(
        val adult: Boolean = false,
        val ageLimit: Long = 0L,
        val asset: Asset? = null,
        val contentId: Long = 0L,
        val id: Long = 0L,
        val no: Long = 0L,
        val read: Boolean = false,
        val readable: Boolean = false,
        val seasonEpisodeNo: Long = 0L,
        val seasonNo: Long = 0L,
        val seoID: String? = null,
        val serialStartDateTime: String? = null,
        val status: String? = null,
        val title: String? = null,
        val useEndDateTime: String? = null,
        val useStartDateTime: String? = null,
        val useType: String? = null,
        val viewerAsset: ViewerAsset? = null,
        val readDateTime: String? = null,

        val responseDateTime: String? = null,
    )

    /**
     * Keys match property names exactly, so this reads a key named contentID, while EpisodeInfo
     * reads contentId.
     */
    @Serializable
    data class LastRead(
        val ageLimit: Long = 0L,
        val asset: Asset? = null,
        val contentID: Long = 0L,
        val id: Long = 0L,
        val no: Long = 0L,
        val read: Boolean = false,
        val readable: Boolean = false,
        val seasonEpisodeNo: Long = 0L,
        val seasonNo: Long = 0L,
        val seoID: String? = null,
        val serialStartDateTime: String? = null,
        val status: String? = null,
        val title: String? = null,
        val useEndDateTime: String? = null,
        val useStartDateTime: String? = null,
        val useType: String? = null,
        val viewerAsset: ViewerAsset? = null,
        val readDateTime: String? = null,
    )

    /**
     * When this object is absent, the episode's viewerAsset is null; when it is present, each
     * missing key is null.
     */
    @Serializable
    data class ViewerAsset(
        val bgm: String? = null,
        val externalVideoFrom: String? = null,
        val externalVideoKey: String? = null,
        val externalVideoLocation: String? = null,
    )
}
