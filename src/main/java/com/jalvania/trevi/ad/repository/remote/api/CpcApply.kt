/*
 * Request body that applyCPC posts; clientId and env default to null.
 */
package com.jalvania.trevi.ad.repository.remote.api

public data class CpcApply(
    val clientId: String? = null,
    val dspContentId: String,
    val advId: String,
    val ask: String,
    val userId: String,
    val env: String? = null
)
