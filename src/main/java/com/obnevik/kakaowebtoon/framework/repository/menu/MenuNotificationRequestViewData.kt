/*
 * Serializable menu entry holding two notification toggles, both off by default, bound to the
 * NOTIFICATION_REQUEST view holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuNotificationRequestViewData(
    val episodeUpdateNotificationEnabled: Boolean = false,
    val gidamooNotificationEnabled: Boolean = false,
) : MenuViewData(MenuViewHolderType.NOTIFICATION_REQUEST) {
    /**
     * The key is constant, whatever the flags hold.
     */
    override val dataSourceKey: String
        get() = "menu.notification.request.data"
}
