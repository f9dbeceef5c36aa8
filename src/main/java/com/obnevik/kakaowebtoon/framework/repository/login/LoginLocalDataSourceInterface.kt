/*
 * Declares the local login store: saving, reading and removing the user profile, updating the
 * access token, and reading or writing per-content adult-check timestamps for LoginViewState.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource
import com.obnevik.kakaowebtoon.framework.viewmodel.login.LoginViewState

interface LoginLocalDataSourceInterface : LocalViewDataSource<LoginViewState> {
    suspend fun saveLoginUserData(data: LoginUserMeta)
    suspend fun updateAccessToken(newToken: String)
    suspend fun getLoginUserData(): LoginUserMeta?
    suspend fun removeLocalUserData(): Int
    /**
     * Takes no region or language, so the implementation picks them itself.
     */
    suspend fun selectAdultCheckDateTime(contentId: Long): Long
    suspend fun updateAdultCheckDateTime(
        contentId: Long,
        region: String,
        language: String,
        adultCheckDateTime: Long,
    ): Long
}
