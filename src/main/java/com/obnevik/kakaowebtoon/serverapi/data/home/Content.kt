/*
 * Holds one content entry's fields as a kotlinx.serialization model; every property has a default
 * value, so a payload missing any key still decodes.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

/**
 * Absent keys become 0, false or null; null strings and zero numbers therefore cannot be told
 * apart from values the payload sent explicitly.
 */
@Serializable
data class Content(
    val id: Long = 0,
    val seoId: String? = null,
    val language: String? = null,
    val status: String? = null,
    val ageLimit: Int = 0,
    val adult: Boolean = false,
    val defaultView: String? = null,
    val scrollView: Boolean = false,
    val turningPageView: Boolean = false,
    val turningPageDirection: Boolean = false,
    val hasMargin: Boolean = false,
    val title: String? = null,
    val featuredCharacterImageA: String? = null,
    val synopsis: String? = null,
    val serialWeekdays: Int = 0
)
