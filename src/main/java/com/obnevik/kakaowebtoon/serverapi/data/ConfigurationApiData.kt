/*
 * Describes a nested tree of configuration values that kotlinx.serialization decodes from one
 * object; nearly every property defaults to null, so absent keys decode without error and callers
 * must null-check each level.
 */
package com.obnevik.kakaowebtoon.serverapi.data

import com.obnevik.kakaowebtoon.serverapi.data.main.MainContentApiData
import kotlinx.serialization.Serializable

@Serializable
data class ConfigurationApiData(
    val region: String? = null,
    val languages: List<String>? = null,
    val host: HostInfo? = null,
    val displays: List<DisplayInfo>? = null,
    val appVersion: AppVersion? = null,

    val exposeAdultBadge: Map<String, Boolean>? = null,

    val payment: Payment? = null,

    val validationCheck: ValidationCheck? = null
) {
    /**
     * Unlike its siblings, this flag has no default, so a validationCheck object missing the key
     * fails to decode, while an absent validationCheck just yields null.
     */
    @Serializable
    data class ValidationCheck(
        val firstPaymentEventCherryPicking: Boolean
    )

    @Serializable
    data class HostInfo(
        val member: String? = null,
        val service: String? = null,
        val webview: String? = null,
        val cdn: String? = null
    )

    @Serializable
    data class DisplayInfo(
        val language: String? = null,
        val displayPages: List<MainContentApiData>? = null
    )

    @Serializable
    data class AppVersion(
        val android: Android? = null
    ) {
        @Serializable
        data class Android(
            val minVersion: String? = null,
            val storeVersion: String? = null,
            val versionNotice: Boolean? = null,
            val minSDKVersion: String? = null
        )
    }

    @Serializable
    data class Payment(
        val method: String? = null
    )
}
