/*
 * Holds one episode's stored details as read-only properties. Only episodeId, region, contentId
 * and updateDate must be passed in, and every other property falls back to null, zero or false
 * when omitted.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import java.util.Date

/**
 * Because this is a data class, equals, hashCode and copy cover every property, including
 * updateDate, so two records that differ only in update time are not equal.
 */
data class DbEpisodeUpdate(
    val episodeId: Long,
    val region: String,
    val contentId: Long,
    val episodeTitle: String? = null,
    val contentImageUrl: String? = null,
    val aid: String? = null,
    val zid: String? = null,
    val fileCount: Int = 0,
    val episodeSize: Long = 0L,
    val episodeNumber: Int = 0,
    val isAlive: Boolean = false,
    val language: String? = null,
    val expireDate: Date? = null,
    val purchasedDateTime: Date? = null,
    val serialStartDateTime: Date? = null,
    val readable: Boolean = false,
    val seasonEpisodeNo: Int = 0,
    val seasonNo: Int = 0,
    val seoId: String? = null,
    val status: String? = null,
    val useType: String? = null,
    val useTypeImageKey: String? = null,
    val bgm: String? = null,
    val externalVideoKey: String? = null,
    val externalVideoFrom: String? = null,
    val externalVideoLocation: String? = null,
    val defaultView: String? = null,
    val ageLimit: Int = 0,
    val hasMargin: Boolean = false,
    val scrollView: Boolean = false,
    val turningPageDirection: Boolean = false,
    val turningPageView: Boolean = false,
    val updateDate: Date
)
