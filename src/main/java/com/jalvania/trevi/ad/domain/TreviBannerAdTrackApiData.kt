package com.jalvania.trevi.ad.domain

/**
 * The ad server's answer to a report: [result] ("SUCCESS" or an error code) and a [message].
 */
data class TreviBannerAdTrackApiData(
    val result: String? = null,
    val message: String? = null
)
