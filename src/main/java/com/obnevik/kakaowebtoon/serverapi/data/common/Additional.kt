/*
 * Holds the optional display and routing attributes of one item: texts, labels, colours, badges,
 * flags and a landing URL. Every property has a default, so with kotlinx.serialization decoding
 * still succeeds when keys are missing: strings and the badge list become null and booleans become
 * false.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

@Serializable
data class Additional(
    val titleText: String? = null,
    val anchor: Boolean = false,
    val mediaType: String? = null,
    val label: String? = null,
    val subLabel: String? = null,
    val labelBackgroundColor: String? = null,
    val video: String? = null,
    val adult: Boolean = false,
    val new: Boolean = false,
    val rest: Boolean = false,
    val up: Boolean = false,
    val landingType: String? = null,
    val url: String? = null,
    val isColoredLabelType: Boolean = false,
    val isSubscription: Boolean = false,
    val customBadges: List<String>? = null,
    val rank: String? = null,
    val limitedFree: Boolean = false,
    val closableTag: Boolean = false,
    val isGidamoo: Boolean = false,
    val webtoonClassification: String? = null,
    val globalPlusRecentServiceRadarChart: Boolean = false,
    val italicMyBlueStar: String? = null,
    val textColor: String? = null,
    val isGenre: Boolean = false
)
