package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
data class EventApiData {

    /**
     * Every field has a default, so JSON missing any of these keys still decodes.
     */
    @Serializable
    data class ContentReservation(
        val completed: Boolean = false,
        val content: Content? = null,
        val description: String? = null,
        val title: String? = null,
        val buttonDescription: String? = null,
        val buttonText: String? = null,
    )

    /**
     * Absent keys decode as null content and a false subscript.
     */
    @Serializable
    data class ContentWrap(
        val content: Content? = null,
        val subscript: Boolean = false,
    )

}
