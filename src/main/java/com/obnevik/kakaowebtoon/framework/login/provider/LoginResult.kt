package com.obnevik.kakaowebtoon.framework.login.provider

import android.content.Intent
import com.obnevik.kakaowebtoon.framework.login.LoginManager

/**
 * 登录结果，成功或失败
 */
data class LoginResult(
    val isSuccess: Boolean,
    val snsToken: String? = null,
    val email: String? = null,
    val msg: String? = null,
    val loginMethod: LoginManager.LoginMethod = LoginManager.LoginMethod.OAUTH_GOOGLE,
    val data: Intent? = null
)
