/*
 * Serializable holder for registered-device settings: four nullable string lists plus device
 * change and remove counts.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.setting

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to null lists and zero counts instead of
 * failing.
 */
@Serializable
data class SettingsDeviceApiData(
    val registeredDeviceIdList : List<String>? = null,
    val registeredDeviceNameList : List<String>? = null,
    val registeredOSList : List<String>? = null,

    val deviceChangeCount: Long = 0L,
    val deviceRemoveCount: Long = 0L,
    val registeredDateList : List<String>? = null,
)
