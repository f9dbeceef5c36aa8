/*
 * Immutable holder for a signed-in user's account details, device limits, sessions, login methods
 * and consent flags. It is the login view data subtype whose data source key is constant, whatever
 * values its fields hold.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

/**
 * Fields without defaults must be passed at construction; device fields, deviceData and
 * acceptedOptionalTerms default to null, and isSignUp and acceptThirdPartyPrivacyUsage default to
 * false.
 */
data class LoginUserViewData(
        val uid: String,
        val csId: String,
        val accessToken: String,
        val email: String,
        val created: String,
        val currentDeviceId: String? = null,
        val currentDeviceName: String? = null,
        val currentOs: String? = null,
        val deviceRegisterLimit: Int,
        val deviceRemoveLimitPerMonth: Int,
        val deviceData: DeviceData? = null,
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
        val acceptedOptionalTerms: List<AcceptedOptionalTerms>? = null,
        val isSignUp: Boolean = false,
        val acceptThirdPartyPrivacyUsage: Boolean = false,
        val isChangedUid: Boolean
) : LoginViewData() {
    /**
     * Returns a fixed literal, identical for every instance.
     */
    override val dataSourceKey: String
        get() = "kakaowebtoonUser"
}
