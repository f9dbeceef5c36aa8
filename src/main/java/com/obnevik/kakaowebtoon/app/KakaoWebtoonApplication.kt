package com.obnevik.kakaowebtoon.app

import android.util.Log

import androidx.multidex.MultiDexApplication
import androidx.work.Configuration

import com.jalvania.trevi.ad.TreviAd
import com.jalvania.trevi.ad.constants.ServerConfig
import com.obnevik.kakaowebtoon.env.common.HostVariantType
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.util.AppContextHolder

/**
 * Sets up the process at launch. onCreate stores the app context, wraps the existing default
 * exception handler, starts the login SDK and registers the ad SDK against a server picked from
 * the host type. The terminate and memory callbacks are forwarded to InitHelper and ImageManager,
 * and WorkManager gets a configuration that logs errors only.
 */
class KakaoWebtoonApplication : MultiDexApplication(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.setContext(this)

        // The existing default handler is required by the !!, so onCreate throws if none is set;
        // the wrapper passes every throwable it does not absorb to this handler.
        val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            CustomUncaughtExceptionHandler(uncaughtExceptionHandler!!)
        )

        LoginManager.sdkInitialize(this)
        System.setProperty("LOG_ON", "false")

        this.run {
            val cashClientId = KWHostInfo.getCashFriendsClientId()
            val hostType = KWHostInfo.hostType
            // This when covers every HostVariantType with no else branch, for example CBT maps to
            // STAGE, so adding a variant breaks compilation until it is mapped here.
            val treviServer = when (hostType) {
                HostVariantType.RELEASE -> ServerConfig.PRODUCTION
                HostVariantType.CBT -> ServerConfig.STAGE
                HostVariantType.QA -> ServerConfig.QA
                HostVariantType.SANDBOX -> ServerConfig.DEBUG
            }
            TreviAd.register(this, "kakaowebtoon", cashClientId, treviServer)
        }
    }

    override fun onTerminate() {
        InitHelper.finishApp()
        super.onTerminate()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ImageManager.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ImageManager.onTrimMemory(level)
    }

    /**
     * The custom getter builds a new Configuration on each read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.ERROR)
            .build()
}
