/*
 * Carries an ad's dspContentId, which is null when none is sent.
 */
package com.jalvania.trevi.ad.domain

data class TreviAdInfo(
    val dspContentId: String? = null
)
