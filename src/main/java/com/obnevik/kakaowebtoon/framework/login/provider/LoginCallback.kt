package com.obnevik.kakaowebtoon.framework.login.provider

/**
 * 登录回调
 */
interface LoginCallback {
    /**
     * 登录结果，成功或失败
     * [loginResult] 登录结果
     */
    fun loginResult(loginResult: LoginResult)
}
