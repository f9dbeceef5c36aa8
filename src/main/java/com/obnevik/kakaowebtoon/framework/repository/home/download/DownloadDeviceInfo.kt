/*
 * Serializable record of the current device, registered device IDs and device removal counts and
 * limits.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.download

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates its serializer; both limit fields default to 0 when omitted.
 */
@Serializable
data class DownloadDeviceInfo(
    val currentDeviceId: String,
    val deviceRemoveCount: Int,
    val registeredDeviceIdList: List<String>?,
    val deviceRegisterLimit: Int = 0,
    val deviceRemoveLimitPerMonth: Int = 0,
)
