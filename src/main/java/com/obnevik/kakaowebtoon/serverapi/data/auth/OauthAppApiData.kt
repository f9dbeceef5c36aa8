/*
 * Serializable OAuth session and signup details; each field is optional and defaults to null when
 * missing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.auth

import kotlinx.serialization.Serializable

@Serializable
data class OauthAppApiData(
    val authStatus: String? = null,
    val entryMethod: String? = null,
    val language: String? = null,
    val sessionId: String? = null,
    val signupStatus: String? = null,
    val region: String? = null,
    val locale: String? = null,
    val signupType: String? = null,
)
