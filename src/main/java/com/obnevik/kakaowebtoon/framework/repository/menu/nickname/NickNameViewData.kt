/*
 * Serializable item that holds one nickname string.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.nickname

import com.jalvania.model.Item
import kotlinx.serialization.Serializable

@Serializable
data class NickNameViewData(
    val nickName: String
) : Item() {
    /**
     * The key is the nickname itself, so two items with the same nickname share a key.
     */
    override val dataSourceKey: String
        get() {
        return nickName
    }
}
