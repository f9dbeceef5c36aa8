/*
 * Serializable user profile holding a nickname, a user id and an email.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.myinfo

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class MyInfoViewData(val nickName : String, val userId : String, val email : String) : Meta {
    /**
     * The key is userId, so profiles with equal userId share one key.
     */
    override val dataSourceKey: String
        get() = userId
}
