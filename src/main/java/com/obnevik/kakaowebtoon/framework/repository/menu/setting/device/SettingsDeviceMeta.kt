/*
 * Holds a serializable snapshot of up to two devices' id, name and date, plus a removal count and
 * device number, keyed by a fixed default id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.device

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class SettingsDeviceMeta(
    val settingsDeviceId: String = "settings.device.id",
    val firstDeviceId: String? = null,
    val firstDeviceName: String? = null,
    val firstDeviceDate: String? = null,
    val secondDeviceId: String? = null,
    val secondDeviceName: String? = null,
    val secondDeviceDate: String? = null,
    val remainingDeviceRemovalCount: Int = 0,
    val deviceNum: Int = 0
) : Meta {
    /**
     * Unless a caller passes another settingsDeviceId, every instance reports the same key, so
     * they all map to one data-source entry.
     */
    override val dataSourceKey: String
        get() = settingsDeviceId
}
