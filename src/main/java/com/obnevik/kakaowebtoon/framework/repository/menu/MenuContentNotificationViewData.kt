/*
 * Serializable menu entry holding the two content notification switches and the login state,
 * identified through its data source key by an id that defaults to a fixed string.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class MenuContentNotificationViewData (
    val id: String = "menu.content.notification",
    val episodeNotificationEnabled: Boolean = false,
    val gidamooNotificationEnabled: Boolean = false,
    val isLogin: Boolean = false
) : MenuViewData(MenuViewHolderType.CONTENT_NOTIFICATION) {
    override val dataSourceKey: String
        get() = id
    /**
     * Only the two notification flags feed this hash, so a change to id or isLogin alone leaves it
     * unchanged.
     */
    override val payloadHash: Int
        get() = HashCodeBuilder()
            .append(episodeNotificationEnabled)
            .append(gidamooNotificationEnabled)
            .hashCode()
}
