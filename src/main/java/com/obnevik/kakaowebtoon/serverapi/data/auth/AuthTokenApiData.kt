/*
 * Models an authentication token payload as a serializable data class whose fields may all be
 * null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.auth

import kotlinx.serialization.Serializable

/**
 * Only isAdult has no default, so it must be passed explicitly, even as null; the other fields
 * default to null.
 */
@Serializable
data class AuthTokenApiData(
    val clientType: String? = null,
    val expired: String? = null,
    val isAdult: Boolean?,
    val loginMethod: String? = null,
    val loginStatus: String? = null,
    val sessionType: String? = null,
    val uid: String? = null,
    val userCreated: String? = null,
    val userStatus: String? = null
)
