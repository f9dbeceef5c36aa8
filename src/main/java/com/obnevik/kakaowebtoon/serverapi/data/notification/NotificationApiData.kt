/*
 * Pairs an optional token with an os string, both defaulting to null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.notification

import kotlinx.serialization.Serializable

@Serializable
data class NotificationApiData(
    val token: String? = null,
    val os: String? = null
)
