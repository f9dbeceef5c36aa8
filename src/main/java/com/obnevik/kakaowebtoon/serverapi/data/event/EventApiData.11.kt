/*
 * Holds one event record decoded with kotlinx.serialization, with a nested modules block; every
 * property has a default, so keys missing from the payload decode as null or false, and all times
 * stay unparsed strings.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * A plain class rather than a data class, so two instances compare by reference; isRank may be
 * null only if the payload sends null.
 */
@Serializable
class EventApiData (
    val eventId : String? = null,
    val title : String? = null,
    val status : String? = null,
    val imageUrl : String? = null,
    val thumbnailImageUrl : String? = null,
    val startAt : String? = null,
    val endAt : String? = null,
    val campaignStartAt : String? = null,
    val campaignEndAt : String? = null,
    val applyStartAt : String? = null,
    val applyEndAt : String? = null,
    val modules : Modules = Modules(),
    val outLink : String? = null,
    val showLink : Boolean = false,
    val isRank : Boolean? = false
) {
    /**
     * When the modules key is absent, the parent falls back to Modules(), an instance with every
     * field null or false.
     */
    @Serializable
    data class Modules(
        val type : String? = null,
        val isStreaming: Boolean = false,
        val externalVideoKey : String? = null,
        val externalVideoFrom : String? = null,
        val buttonTitle : String? = null,
        val landingUrl : String? = null,
        val operationImage : String? = null,
        val adultFlag : Boolean = false,
    )
}
