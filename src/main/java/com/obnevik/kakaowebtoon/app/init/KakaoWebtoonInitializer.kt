/*
 * Runs the app-wide startup steps once all four dependency initializers have finished, and returns
 * the InitHelper object. In order, it gives each non-main process its own WebView data directory
 * and forces WorkManager to be created. It then makes sure a persisted app id exists and applies
 * the dark mode preference. Next it wraps the context with the region locale and the dark mode
 * flag and hands the wrapper to KoinHelper. Finally it clears isStartWebtoon and starts the
 * anti-tamper worker.
 */
package com.obnevik.kakaowebtoon.app.init

import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.startup.Initializer
import androidx.work.WorkManager
import com.jalvania.region.KContextWrapper
import com.obnevik.kakaowebtoon.app.InitHelper
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.antitamper.AntiTamperManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.UiUtils

internal class KakaoWebtoonInitializer : Initializer<InitHelper> {
    override fun create(context: Context): InitHelper {
        // Webview 멀티 프로세스 설정 (browser 프로세스가 아닌 경우 해당 프로세스이름을 이용해서 data folder(suffix)를 사용할수 있도록 한다)
        if (context.packageName != MultiDexApplication.getProcessName()) {
            // WebView needs a separate data directory in each process that uses it, and the suffix
            // has to be set before any WebView is created in this process.
            WebView.setDataDirectorySuffix(MultiDexApplication.getProcessName())
        }

        // WorkManager 강제 초기화
        WorkManager.getInstance(context)


        initDeviceId(context)

        // Dark Mode 설정
        val pref = CommonPref.get()
        val locale = KWRegion.getLocale()
        // When following the system, only the stored flag is refreshed from the device and no
        // night mode is forced; otherwise the stored flag forces night mode on or off.
        if (pref.isSystemDisplayMode) {
            pref.isDarkMode = UiUtils.isDeviceDarkMode(context)
        } else {
            if (pref.isDarkMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
        // application context 업데이트
        val clone = KContextWrapper.wrap(context, locale, pref.isDarkMode)
        // The wrapper is built after the dark mode branch so it gets the refreshed isDarkMode
        // value; the locale comes from KWRegion, which RegionInitializer has already set up.
        KoinHelper.updateKoinContext(clone)


        // Reset every time the process starts.
        pref.isStartWebtoon = false

        // Anti-Tamper 설정
        AntiTamperManager.startAntiTamperingWorker(context)

        return InitHelper
    }

    /**
     * Each listed initializer runs once, before this create, even though several of them also
     * depend on KoinInitializer themselves.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            KoinInitializer::class.java,
            RegionInitializer::class.java,
            TaskStateManagerInitializer::class.java,
            AppsFlyerInitializer::class.java
        )
    }

    private fun initDeviceId(context: Context) {
        val pref = CommonPref.get()
        // A stored appId is reused; only an empty one triggers generating and saving a new UUID,
        // so the id stays the same on later launches.
        val deviceId = pref.appId.ifEmpty {
            // 신규 앱 설치시 UUID AppId 생성
            DeviceInfoUtil.getDeviceUUID(context).apply {
                pref.appId = this
            }
        }
        // KWAppVersion gets the id on every start, whether it was stored or newly generated.
        KWAppVersion.appId = deviceId
    }
}
