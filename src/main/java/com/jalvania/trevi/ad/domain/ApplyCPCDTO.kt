package com.jalvania.trevi.ad.domain

/**
 * The answer to a reward-ad click: on success the [finalUrl] to open, otherwise a [message].
 */
data class ApplyCPCDTO(
    val finalUrl: String? = null,
    val message: String? = null
)
