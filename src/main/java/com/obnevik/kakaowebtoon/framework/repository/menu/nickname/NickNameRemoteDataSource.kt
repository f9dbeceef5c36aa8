/*
 * Sends a nickname change to the server through AuthApi, which is resolved from Koin on each call,
 * and returns the server's result text.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.nickname

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi

class NickNameRemoteDataSource : NickNameRemoteDataSourceInterface {

    /**
     * If the response has a null result, this returns an empty string, so callers never get null.
     */
    override suspend fun modifyNickName(nickName: String): String {
        return ApiHelper.checkCoroutineResponse(false, call = {
            val options = hashMapOf<String, String>().apply {
                // The token is read from LoginManager at call time, so the request carries the
                // current login.
                put("access_token", LoginManager.getToken())
                put("user_nick", nickName)
            }
            KoinHelper.getObj(AuthApi::class.java).updateNickName(options)
        }, success = { it.result ?: "" })
    }
}
