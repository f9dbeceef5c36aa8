/*
 * Stores one content's viewing settings per region; only viewerType and initialTabPosition have
 * defaults.
 */
package com.jalvania.kakaowebtoon.localdb.entity

data class DbContentSetting(
        val region: String,
        val contentId: Long,
        val languageCode: String,
        val sortType: Int,
        val viewerType: String? = null,
        val initialTabPosition: Int = 0,
        val listType: Int
)
