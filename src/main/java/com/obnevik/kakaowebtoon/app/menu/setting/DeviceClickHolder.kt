/*
 * Callback for a click on a device entry, identified by its string id.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

interface DeviceClickHolder {
    fun onClick(deviceId: String)
}
