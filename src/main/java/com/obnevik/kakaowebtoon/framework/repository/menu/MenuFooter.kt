/*
 * Serializable footer menu row; its data-source key returns the id, which defaults to one fixed
 * string.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuFooterViewData(
    val id: String = "menu.footer"
) : MenuViewData(MenuViewHolderType.FOOTER) {
    override val dataSourceKey: String
        get() {
        return id
    }
}
