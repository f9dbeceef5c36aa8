/*
 * Flattens that data into a four-entry string map; a null receiver yields an empty map.
 */
@file:JvmName("OauthAppApiDataKt")

package com.obnevik.kakaowebtoon.serverapi.data.auth

fun OauthAppApiData?.toMap() = hashMapOf<String, String>().apply {
    this@toMap?.let{
        // Null fields are stored as the text "null".
        put("auth_status", it.authStatus.toString())
        put("session_id", it.sessionId.toString())
        put("current_status", it.signupStatus.toString())
        put("signup_type", it.signupType.toString())
    }
}
