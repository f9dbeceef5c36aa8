/*
 * Describes one login session as nullable text fields, from client and device details to creation,
 * expiry and login method.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import kotlinx.serialization.Serializable

@Serializable
data class Session(
    val clientType: String?,
    val created: String?,
    val deviceId: String?,
    val deviceName: String?,
    val expired: String?,
    val loginMethod: String?,
    val os: String?,
    val sessionType: String?
)
