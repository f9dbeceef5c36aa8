/*
 * Stand-in for com.kakao.sdk.common.KakaoSdk (the Kakao login SDK v2, not served here). Sign-in is not
 * rebuilt: see UserApiClient.
 */
package com.kakao.sdk.common

import android.content.Context
import com.kakao.sdk.common.model.ServerHosts

object KakaoSdk {
    fun init(
        context: Context,
        appKey: String,
        customScheme: String? = null,
        loggingEnabled: Boolean? = null,
        hosts: ServerHosts? = null,
    ) {
    }
}
