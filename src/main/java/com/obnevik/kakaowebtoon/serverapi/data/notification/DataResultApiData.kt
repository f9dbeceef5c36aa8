/*
 * Wraps one optional result string, null when the serialized field is absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.notification

import kotlinx.serialization.Serializable

@Serializable
data class DataResultApiData(
    val result: String? = null
)
