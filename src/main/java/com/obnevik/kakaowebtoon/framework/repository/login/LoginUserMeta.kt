/*
 * Holds the logged-in user's account, device, session and consent data as one serializable record,
 * and exposes it as a Meta with a fixed data source key.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

/**
 * Under default kotlinx.serialization settings, fields with defaults may be missing from input,
 * while fields without defaults must be present, even nullable ones such as joinMethod.
 */
@Serializable
data class LoginUserMeta(
    val uid: String,
    val csId: String,
    val accessToken: String,
    val email: String,
    val created: String,
    val currentDeviceId: String?=null,
    val currentDeviceName: String?=null,
    val currentOs: String?=null,
    val deviceRegisterLimit: Int,
    val deviceRemoveLimitPerMonth: Int,
    val deviceData: DeviceData?=null,
    val joinMethod: String?,
    val language: String?,
    val loginMethod: String?,
    val providerId: String?,
    val loginMethodInfos: List<LoginMethodInfo>?,
    val phoneChangeAllowed: Boolean,
    val redeemCode: String?,
    val region: String?,
    val sessions: List<Session>?,
    val termVersion: Int,
    val userNick: String,
    val userProfileUrl: String?,
    val userStatus: String,
    val isAdult: Boolean,
    val isChild: Boolean,
    val identityVerified: Boolean,
    val acceptedOptionalTerms : List<AcceptedOptionalTerms>?=null,
    val isSignUp: Boolean = false,
    val acceptThirdPartyPrivacyUsage: Boolean = false,
    val isChangedUid: Boolean = false,
) : Meta {
    /**
     * Returns a constant, so every instance reports the same key whatever its field values.
     */
    override val dataSourceKey: String
        get() = "kakaowebtoonUser"
}
