/*
 * Declares the suspend calls of the login remote source, bound through RemoteViewDataSource to
 * LoginUserMeta.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import java.util.HashMap

interface LoginRemoteDataSourceInterface:RemoteViewDataSource<LoginUserMeta> {

    suspend fun callApiOauthApp(loginMethod: String, oauthToken: String): HashMap<String, String>
    /**
     * Takes the same map type that callApiOauthApp returns, and unlike callApiUserDetail it may
     * return null.
     */
    suspend fun callApiAuthFinish(map: HashMap<String, String>): LoginUserMeta?
    suspend fun callApiUserDetail(): LoginUserMeta
    suspend fun callApiRefreshToken(): String
    /**
     * Logout is the only call here that takes a token argument.
     */
    suspend fun callApiLogout(token : String): String
    suspend fun callApiUserDelete(): String
    suspend fun callApiUpdateDevice(): String
    suspend fun postBirthday(map: HashMap<String, String>): String

}
