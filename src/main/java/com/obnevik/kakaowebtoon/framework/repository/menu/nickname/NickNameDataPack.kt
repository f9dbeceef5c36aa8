/*
 * Carries an optional nickname and its metadata as a serializable ModelPack; both default to null,
 * and it is not a data class, so equality is by reference.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.nickname

import com.obnevik.kakaowebtoon.framework.repository.coroutine.ModelPack
import kotlinx.serialization.Serializable

@Serializable
class NickNameDataPack (
    val nickName : String? = null ,
    val nickNameMeta : NickNameMeta? = null
) : ModelPack
