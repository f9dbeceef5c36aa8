package com.jalvania.trevi.ad.domain

/**
 * What an apply (a click on a reward ad) sends back: the ad's [ask] key.
 */
data class TreviApply(
    val ask: String? = null
)
