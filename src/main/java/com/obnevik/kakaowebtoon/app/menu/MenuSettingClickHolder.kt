/*
 * Click callbacks for the display mode, playback, data, notification and system settings rows.
 */
package com.obnevik.kakaowebtoon.app.menu

/**
 * 설정 영역 관련 클릭
 */
interface MenuSettingClickHolder {
    fun onDarkModeClick()

    fun onLightModeClick()

    fun onAutoPlayClick()

    fun onWifiDataClick()

    fun onContentNotificationNeedLoginClick()

    fun onContentNotificationClick()

    fun onGidamooNotificationClick()

    fun onSystemSettingClick()
}
