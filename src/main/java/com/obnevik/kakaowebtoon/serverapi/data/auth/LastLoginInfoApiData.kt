/*
 * Serializable record of the last login's email, login method and name, where any absent field
 * decodes as null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.auth

import kotlinx.serialization.Serializable

@Serializable
data class LastLoginInfoApiData(
    val email: String? = null,
    val loginMethod: String? = null, // 로그인 수단
    val name: String? = null,
)
