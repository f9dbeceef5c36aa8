/*
 * Lists the nickname screen's two actions: loading user data, and submitting a new nickname.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.nickname

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class NickNameIntent: ViewIntent {
    object LoadUserData: NickNameIntent()
    data class ModifyNickName(val nickName: String): NickNameIntent()
}
