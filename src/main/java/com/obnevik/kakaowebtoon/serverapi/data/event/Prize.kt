/*
 * Holds one event prize as a serializable value: item, quantity, expiry details, string timestamps
 * and image references.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks a key still succeeds, leaving that
 * field null or zero.
 */
@Serializable
data class Prize (
    val expiration: Expiration? = null,
    val expiresDateTime: String? = null,
    val id: Long = 0L,
    val item: Item? = null,
    val quantity: Long = 0L,
    val receivedDateTime: String? = null,
    val scrollImage: String? = null,
    val type: String? = null,
    val winningImage: String? = null
)
