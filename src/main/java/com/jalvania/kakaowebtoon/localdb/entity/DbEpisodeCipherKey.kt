/*
 * Pairs an episode and region with two optional strings, aid and zid, both null by default.
 */
package com.jalvania.kakaowebtoon.localdb.entity

data class DbEpisodeCipherKey(
    val episodeId: Long,
    val region: String,
    val aid: String? = null,
    val zid: String? = null,
)
