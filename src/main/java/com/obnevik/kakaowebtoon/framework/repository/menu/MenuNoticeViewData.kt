/*
 * Serializable notice row of the menu list, typed NOTICE, with a list key built from its numeric
 * id.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuNoticeViewData(
    val id: Int,
    val title: String? = null,
    val updatedDateTime: String? = null
) : MenuViewData(MenuViewHolderType.NOTICE) {
    override val dataSourceKey: String
        get() {
        // For example, id 42 yields the key "menu.notice.42".
        return "menu.notice.$id"
    }
}
