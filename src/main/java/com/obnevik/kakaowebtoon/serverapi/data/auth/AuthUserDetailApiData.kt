/*
 * Describes the decoded shape of an authenticated user's detail record for kotlinx.serialization,
 * with nested types for device registrations, login methods, sessions and optional term choices.
 * Every property has a default, so a missing key decodes to null, zero or false instead of failing
 * decoding.
 */
package com.obnevik.kakaowebtoon.serverapi.data.auth

import kotlinx.serialization.Serializable

/**
 * Because counts default to 0 and flags to false, a missing key cannot be told apart from a sent
 * zero or false value.
 */
@Serializable
data class AuthUserDetailApiData(
    val userId: String? = null,
    val csId: String? = null,
    val created: String? = null,
    val currentDeviceId: String? = null,
    val currentDeviceName: String? = null,
    val currentOs: String? = null,
    val deviceRegisterLimit: Int = 0,
    val deviceRemoveLimitPerMonth: Int = 0,
    val deviceData: DeviceData? = null,
    val joinMethod: String? = null,
    val language: String? = null,
    val loginMethod: String? = null,
    val providerId: String? = null,
    val loginMethodInfos: List<LoginMethodInfo>? = null,
    val phoneChangeAllowed: Boolean = false,
    val redeemCode: String? = null,
    val region: String? = null,
    val sessions: List<Session>? = null,
    val userNick: String? = null,
    val identityVerified: Boolean = false,
    val isAdult: Boolean = false,
    val isChild: Boolean = false,
    val userProfileUrl: String? = null,
    val birthDate: String? = null,
    val userStatus: String? = null,
    val termVersion: Int = 0,
    val acceptedOptionalTerms: List<AcceptedOptionalTerms>? = null,
) {
    /**
     * The four registered lists are held independently: nothing here keeps their lengths or order
     * in step, and only registeredOsList allows null entries.
     */
    @Serializable
    data class DeviceData(
        val deviceRemoveDate: String? = null,
        val deviceRemoveCount: Int = 0,
        val registeredDateList: List<String>? = null,
        val registeredDeviceIdList: List<String>? = null,
        val registeredDeviceNameList: List<String>? = null,
        val registeredOsList: List<String?>? = null,
    )

    @Serializable
    data class LoginMethodInfo(
        val created: String? = null,
        val appUserId: String? = null,
        val email: String? = null,
        val imageUrl: String? = null,
        val loginMethod: String? = null,
        val name: String? = null,
    )

    /**
     * Created and expired times stay raw strings; no date parsing happens in this type.
     */
    @Serializable
    data class Session(
        val clientType: String? = null,
        val created: String? = null,
        val deviceId: String? = null,
        val deviceName: String? = null,
        val expired: String? = null,
        val loginMethod: String? = null,
        val os: String? = null,
        val sessionType: String? = null,
    )

    /**
     * A missing accepted key reads as not accepted.
     */
    @Serializable
    data class AcceptedOptionalTerms(
        val termVersion: String? = null,
        val termTitle: String? = null,
        val accepted: Boolean = false,
    )
}
