/*
 * Serializable header row of the menu's notice list, typed NOTICE_HEADER, whose list key is its
 * id, a fixed default string.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuNoticeHeaderViewData(
    val id: String = "notice.news.header.id",
    val isInitializeData: Boolean = false,
    val isEmpty: Boolean = false
) : MenuViewData(MenuViewHolderType.NOTICE_HEADER) {
    override val dataSourceKey
        get() = id
}
