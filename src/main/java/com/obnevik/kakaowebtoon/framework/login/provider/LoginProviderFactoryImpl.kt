/*
 * Maps login requests to providers, with Kakao as the only method that yields one, and supplies
 * button layout ids tied to login methods.
 */
package com.obnevik.kakaowebtoon.framework.login.provider

import com.obnevik.kakaowebtoon.framework.R
import com.obnevik.kakaowebtoon.framework.login.LoginManager

internal class LoginProviderFactoryImpl : LoginProviderFactoryInterface{
    /**
     * Ignores resId and always returns a new KakaoLoginProvider.
     */
    override fun createLoginProvider(resId: Int): LoginProvider {
        return KakaoLoginProvider()
    }

    override fun createLoginProvider(loginMethod: LoginManager.LoginMethod): LoginProvider? {
        return when(loginMethod) {
            LoginManager.LoginMethod.OAUTH_KAKAO -> KakaoLoginProvider()
            //出现未定义的第三方平台信息
            else -> null
        }
    }

    override fun getLoginButtonResList(): List<Int> = emptyList()

    /**
     * Kakao maps to its button layout, while any other method, or null, gives -1.
     */
    override fun getHistoryLoginButtonRes(loginMethod: LoginManager.LoginMethod?) = when (loginMethod) {
        LoginManager.LoginMethod.OAUTH_KAKAO -> R.layout.login_kakao_btn

        else -> -1
    }
}
