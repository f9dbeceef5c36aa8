/*
 * Holds a device settings view's data: two device slots as nullable id, name and date fields, plus
 * a removal count and a device count.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.device

import com.obnevik.kakaowebtoon.framework.repository.ViewData

data class SettingsDeviceViewData(
    val settingsDeviceId: String = "settings.device.id",
    val firstDeviceId: String? = null,
    val firstDeviceName: String? = null,
    val firstDeviceDate: String? = null,
    val secondDeviceId: String? = null,
    val secondDeviceName: String? = null,
    val secondDeviceDate: String? = null,
    val remainingDeviceRemovalCount: Int = 0,
    val deviceNum: Int = 0
) : ViewData() {
    /**
     * Instances left at the default settingsDeviceId all share this key.
     */
    override val dataSourceKey: String
        get() = settingsDeviceId
}
