/*
 * Serializable menu row data for the MY_NEWS_HEADER holder type, holding login, empty and
 * initialization flags.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuMyNewsHeaderViewData(
    val id: String = "my.news.header.id",
    // 초기화 되었는지 여부
    val isInitializeData: Boolean = false,
    // 로그인 여부
    val isLogin: Boolean,
    // 비었는지 여부
    val isEmpty: Boolean = false
) : MenuViewData(MenuViewHolderType.MY_NEWS_HEADER) {
    /**
     * Returns id, which defaults to a fixed constant, so all headers built without an explicit id
     * share one key.
     */
    override val dataSourceKey: String
        get() {
        return id
    }
}
