/*
 * Models the auth-finish payload decoded with kotlinx.serialization: the access token, session
 * locale fields, the login, signup, migration and eviction flags, and nested user details.
 */
package com.obnevik.kakaowebtoon.serverapi.data.auth

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a field is absent; missing strings
 * and user details stay null and missing flags read false.
 */
@Serializable
data class AuthFinishApiData(
    val accessToken: String? = null,
    val hasEvicted: Boolean = false,
    val isLogin: Boolean = false,
    val isMigrated: Boolean = false,
    val isSignUp: Boolean = false,
    val sessionLocale: String? = null,
    val sessionRegion: String? = null,
    val sessionLanguage: String? = null,
    val sessionId: String? = null,
    val signupStatus: String? = null,
    val signupType: String? = null,
    val acceptedTermVersion: String? = null,
    val userResponse: AuthUserDetailApiData? = null
)
