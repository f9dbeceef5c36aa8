/*
 * Starts the Kakao SDK with an application, using the app key that getKakaoAppKey reads from the
 * framework's string resources; with no context it reads them through KoinHelper.resContext
 * instead.
 */
package com.obnevik.kakaowebtoon.framework.login

import android.app.Application
import android.content.Context
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ServerHosts
import com.kakao.sdk.partner.model.KakaoPhase
import com.kakao.sdk.partner.model.withPhase
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.R

internal object LoginProviderInitializeImpl : LoginProviderInitialize {

    /**
     * 是否开发模式
     */
    private const val DEBUG = false

    /**
     * kakao适配.
     */
    override fun sdkInitialize(application: Application) {
        // Passes no custom scheme, the DEBUG value (false) and production-phase server hosts, so
        // nothing here selects another phase.
        KakaoSdk.init(
            application,
            getKakaoAppKey(application),
            null,
            DEBUG,
            ServerHosts.withPhase(KakaoPhase.PRODUCTION)
        )
    }

    /**context为空时使用resContext.*/
    override fun getKakaoAppKey(context: Context?) = (context ?: KoinHelper.resContext).getString(R.string.kakao_app_id)
}
