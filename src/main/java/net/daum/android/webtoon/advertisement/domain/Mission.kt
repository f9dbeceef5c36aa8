/*
 * Mission type with two ids that default to zero, not null.
 */
package net.daum.android.webtoon.advertisement.domain

data class Mission (
    val id: Long? = 0,
    val type: String? = null,
    val webtoonEpisodeId: Long? = 0,
)
