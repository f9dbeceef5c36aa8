/*
 * Groups one downloaded episode's details with its series-level display settings, such as
 * background, view modes and margins, in a single record of read-only properties. It has no logic
 * of its own beyond the equals, hashCode, toString and copy that a data class generates.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import java.util.Date

/**
 * Only episodeId, region, contentId, downloadDate, title and the three externalVideo fields lack
 * defaults, so every construction must pass them, with null allowed for the nullable ones. The
 * rest fall back to null, 0 or false, and equality compares all properties.
 */
data class DbDownloadEpisodeCompactInfoForViewer(
    val episodeId: Long,
    val region: String,
    val contentId: Long,
    val episodeTitle: String? = null,
    val downloadDate: Date?,
    val title: String,
    val titleImageUrl: String? = null,
    val contentImageUrl: String? = null,
    val contentEpisodeImageUrl: String? = null,
    val episodeNumber: Int = 0,
    val isAlive: Boolean = false,
    val language: String? = null,
    val bgColor: Int = 0,
    val bgm: String? = null,
    val defaultView: String? = null,
    val scrollView: Boolean = false,
    val turningPageView: Boolean = false,
    val turningPageDirection: Boolean = false,
    val hasMargin: Boolean = false,
    val seoId: String? = null,
    val bgImageUrl: String? = null,
    val expireDate: Date? = null,
    val purchasedDateTime: Date? = null,
    val serialStartDateTime: Date? = null,
    val readable: Boolean = false,
    val read: Boolean = false,
    val status: String? = null,
    val useType: String? = null,
    val useTypeImageKey: String? = null,
    val adult: Boolean = false,
    val downloadPath: String? = null,
    val ageLimit: Int = 0,
    val externalVideoFrom: String?,
    val externalVideoKey: String?,
    val externalVideoLocation: String?,
    val aid: String? = null,
    val zid: String? = null,
    val fileCount: Int = 0
)
