/*
 * Holds one content's display fields with its last-read episode and date. It repeats DbContent's
 * first twelve fields in the same order, and only contentId, region and title need values.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import java.util.Date

data class DbContentReadHistory(
        val contentId: Long,
        val region: String,
        val title: String,
        val contentImageUrl: String? = null,
        val titleImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val bgColor: Int = 0,
        val badgeMap: Map<String, String>? = null,
        val language: String? = null,
        val lastEpisodeId: Long = 0,
        val lastReadDate: Date? = null,
        val adult: Boolean = false,
)
