/*
 * Holds serializable device data: a removal date and count, plus nullable lists of registered
 * dates, ids, names and OS values.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import kotlinx.serialization.Serializable

/**
 * Only the OS list may contain null entries.
 */
@Serializable
data class DeviceData(
    val deviceRemoveDate: String?,
    val deviceRemoveCount: Int,
    val registeredDateList: List<String>?,
    val registeredDeviceIdList: List<String>?,
    val registeredDeviceNameList: List<String>?,
    val registeredOsList: List<String?>?,
)
