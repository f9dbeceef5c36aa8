/*
 * Holds one device's sleep notification request, an enabled flag with start and end values, keyed
 * by deviceId.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification

import com.jalvania.model.Model

data class NotificationPreferenceSleepRequestViewData(
    val deviceId: String = "",
    val enabled: Boolean = false,
    val start: Int = 0,
    val end: Int = 0
) : Model {
    override val dataSourceKey: String
        get() = deviceId
}
