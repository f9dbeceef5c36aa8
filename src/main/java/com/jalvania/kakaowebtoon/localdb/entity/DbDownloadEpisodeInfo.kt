/*
 * Plain value holder for one episode entry: episode, region and content ids, plus optional titles,
 * image URL, dates, usage type, adult flag and file count.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import java.util.Date

/**
 * Only episodeId, region and contentId must be passed; every other property defaults to null, 0 or
 * false. Being a data class, equality compares all sixteen properties.
 */
data class DbDownloadEpisodeInfo(
    val episodeId: Long,
    val region: String,
    val contentId: Long,
    val contentTitle: String? = null,
    val episodeTitle: String? = null,
    val contentEpisodeImageUrl: String? = null,
    val episodeNumber: Int = 0,
    val isAlive: Boolean = false,
    val language: String? = null,
    val expireDate: Date? = null,
    val purchasedDateTime: Date? = null,
    val serialStartDateTime: Date? = null,
    val useType: String? = null,
    val useTypeImageKey: String? = null,
    val adult: Boolean = false,
    val fileCount: Int = 0
)
