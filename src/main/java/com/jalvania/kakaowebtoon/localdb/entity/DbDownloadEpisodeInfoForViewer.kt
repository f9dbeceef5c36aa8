/*
 * Holds one downloaded episode's metadata for display in a viewer, with the download, expiry,
 * purchase and serial-start times kept as nullable Dates.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import java.util.Date

/**
 * Only episodeId, region and contentId must be passed; every other field falls back to null, false
 * or zero when omitted.
 */
data class DbDownloadEpisodeInfoForViewer(
    val episodeId: Long,
    val region: String,
    val contentId: Long,
    val episodeTitle: String? = null,
    val contentEpisodeImageUrl: String? = null,
    val episodeNumber: Int = 0,
    val isAlive: Boolean = false,
    val language: String? = null,
    val downloadDate: Date? = null,
    val expireDate: Date? = null,
    val purchasedDateTime: Date? = null,
    val serialStartDateTime: Date? = null,
    val readable: Boolean = false,
    val status: String? = null,
    val useType: String? = null,
    val useTypeImageKey: String? = null,
    val adult: Boolean = false,
    val ageLimit: Int = 0,
    val fileCount: Int = 0,
)
