/*
 * Stand-in for com.kakao.sdk.auth.model.OAuthToken (Kakao login SDK v2, not served here).
 */
package com.kakao.sdk.auth.model

data class OAuthToken(
    val accessToken: String,
)
