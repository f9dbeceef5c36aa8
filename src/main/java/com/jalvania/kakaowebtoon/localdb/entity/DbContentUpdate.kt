package com.jalvania.kakaowebtoon.localdb.entity

import android.graphics.Color

/**
 * @description : 컨텐츠 업데이트 정보
 */
data class DbContentUpdate(
    val contentId: Long,
    val region: String,
    val title: String,
    val contentImageUrl: String? = null,
    val titleImageUrl: String? = null,
    val bgImageUrl: String? = null,
    val bgColor: Int = Color.TRANSPARENT,
    val badgeMap: Map<String, String>? = null,
    val language: String? = null,
    val adult: Boolean = false
)
