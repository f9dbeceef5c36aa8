/*
 * Immutable record pairing a downloaded content's display fields with its download date and
 * episode count; only contentId, title and region need values, others default.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import android.graphics.Color
import java.util.Date

/**
 * bgColor defaults to Color.TRANSPARENT, and isOnlyAlive is an Int, not a Boolean, defaulting to
 * 0.
 */
data class DbDownloadEpisodeContentInfo(
    val contentId: Long,
    val title: String,
    val contentImageUrl: String? = null,
    val titleImageUrl: String? = null,
    val bgImageUrl: String? = null,
    val bgColor: Int = Color.TRANSPARENT,
    val badgeMap: Map<String?, String?>? = null,
    val language: String? = null,
    val downloadDate: Date? = null,
    val adult: Boolean = false,
    val region: String,
    val episodeCount: Int = 0,
    val isOnlyAlive: Int = 0
)
