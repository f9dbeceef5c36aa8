/*
 * Contract for starting the third-party login SDK with an application and reading the Kakao app
 * key it needs.
 */
package com.obnevik.kakaowebtoon.framework.login

import android.app.Application
import android.content.Context

interface LoginProviderInitialize {
    /**
     * sdk初始化
     */
    fun sdkInitialize(application: Application)

    /**
     * 获取kakao的appKey
     */
    fun getKakaoAppKey(context: Context? = null): String
}
