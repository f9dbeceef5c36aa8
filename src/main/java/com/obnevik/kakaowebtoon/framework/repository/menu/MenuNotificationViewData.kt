/*
 * Carries the same two default-off toggles as the request variant, but binds to the
 * NOTIFICATION_RESULT holder type under its own fixed key.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuNotificationViewData(
    val episodeUpdateNotificationEnabled: Boolean = false,
    val gidamooNotificationEnabled: Boolean = false,
) : MenuViewData(MenuViewHolderType.NOTIFICATION_RESULT) {
    override val dataSourceKey: String
        get() = "menu.notification.data"
}
