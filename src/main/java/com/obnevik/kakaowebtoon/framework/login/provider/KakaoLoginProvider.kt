/*
 * Runs Kakao login through the Kakao user API and reports the outcome to the login manager's
 * callback. login uses KakaoTalk when it is available and otherwise the Kakao account page; both
 * paths end in kakaoCallback, which either retries with the account page or reports through
 * setLoginResult, which also releases the held fragment.
 */
package com.obnevik.kakaowebtoon.framework.login.provider

import android.content.Intent
import androidx.fragment.app.Fragment
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.user.UserApiClient
import com.obnevik.kakaowebtoon.framework.login.LoginManager

/**
 * kakao登录接口.
 */
internal class KakaoLoginProvider : LoginProvider() {

    companion object {
        const val TAG = "KakaoLoginProvider"
    }

    /**
     * Tags every LoginResult this provider sends, in place of the base class's Google default.
     */
    override val loginMethod = LoginManager.LoginMethod.OAUTH_KAKAO

    /**登录回调.*/
    private val kakaoCallback: (OAuthToken?, Throwable?) -> Unit = { token, error ->
        if (error != null) {
            // A 302 AuthError whose reason is not AccessDenied goes to loginSecond with the
            // fragment still held; if the soft reference was cleared, that ends as a "context is
            // null." failure.
            when{
                //302状态码，二次回调弹出kakao的登录账号框
                error is AuthError && error.statusCode == 302 && error.reason != AuthErrorCause.AccessDenied ->
                    loginSecond(fragment)
                else -> {
                    setLoginResult(false, msg = error.message)
                }
            }
        } else if (token != null) {
            // Success passes the access token as snsToken; if token and error are both null, no
            // result is reported.
            setLoginResult(true, token.accessToken, msg = "login success.")
        }
    }

    /**启动登录.*/
    override fun login(fragment: Fragment?) {
        super.login(fragment)
        // Stores the fragment first so the callback can reach it, and a fragment without a context
        // fails at once.
        fragment?.context?.apply {
            if (UserApiClient.instance.isKakaoTalkLoginAvailable(this)){
                UserApiClient.instance.loginWithKakaoTalk(this, callback = kakaoCallback)
            }else{
                UserApiClient.instance.loginWithKakaoAccount(this, callback = kakaoCallback)
            }
        } ?: setLoginResult(false, msg = "context is null.")
    }

    /**强制启动登录页面.*/
    override fun loginSecond(fragment: Fragment?) {
        // Records the fragment as login does, then skips the KakaoTalk check and opens account
        // login.
        super.login(fragment)
        fragment?.context?.apply {
            UserApiClient.instance.loginWithKakaoAccount(this, callback = kakaoCallback)
        } ?: setLoginResult(false, msg = "context is null.")
    }

    override fun logout() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }


}
