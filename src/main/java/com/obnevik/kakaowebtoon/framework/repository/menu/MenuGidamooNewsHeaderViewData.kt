/*
 * Serializable gidamoo news header row; only isLogin lacks a default.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuGidamooNewsHeaderViewData(
    val id: String = "gidamoo.news.header.id",
    val isInitializeData: Boolean = false,
    val isLogin: Boolean,
    val isEmpty: Boolean = false,
) : MenuViewData(MenuViewHolderType.GIDAMOO_NEWS_HEADER) {
    /**
     * Returns id, so instances left with the default id share one key.
     */
    override val dataSourceKey: String
        get() {
        return id
    }
}
