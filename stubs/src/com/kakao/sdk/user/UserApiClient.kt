/*
 * Stand-in for com.kakao.sdk.user.UserApiClient (Kakao login SDK v2, not served here). Sign-in is not
 * rebuilt and nothing goes over the network:
 * - the talk-app login is never available, and loginWithKakaoTalk fails;
 * - loginWithKakaoAccount succeeds at once with the access token that the stand-in server accepts: the
 *   system property "stub.login.token" when set (e.g. -Dstub.login.token=... in the start command, or
 *   System.setProperty in a test), else "local-test-token".
 * Callbacks run on the calling thread before the login call returns.
 */
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken

class UserApiClient private constructor() {

    fun isKakaoTalkLoginAvailable(context: Context): Boolean = false

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        callback(null, UnsupportedOperationException("KakaoTalk login is not available"))
    }

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        callback(OAuthToken(accessToken = System.getProperty(TOKEN_PROPERTY) ?: DEFAULT_TOKEN), null)
    }

    companion object {
        const val TOKEN_PROPERTY = "stub.login.token"
        const val DEFAULT_TOKEN = "local-test-token"

        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
