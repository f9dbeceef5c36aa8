/*
 * Holds an optional icon string and title for a mission; both default to null.
 */
package net.daum.android.webtoon.advertisement.domain

data class TreviMission(
    val icon: String? = null,
    val title: String? = null
)
