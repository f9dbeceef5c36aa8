/*
 * Models a serializable event item whose fields all have defaults, so keys missing from decoded
 * input become 0 or null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
data class Item(
    val id: Long = 0,
    val informationToReceive: InformationToReceive? = null,
    val name: String? = null,
    val relationship: Relationship? = null
)
