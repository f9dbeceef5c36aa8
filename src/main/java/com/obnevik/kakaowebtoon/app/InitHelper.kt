package com.obnevik.kakaowebtoon.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.jalvania.logging.Logger
import com.jalvania.region.KContextWrapper
import com.obnevik.kakaowebtoon.customview.media.MediaPlayerManager
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.event.ApiHelperBridge
import com.obnevik.kakaowebtoon.framework.notification.PushNotiManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.PackageManagerUtils
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toYN
import com.obnevik.kakaowebtoon.util.network.NetworkManager

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.pow

/**
 * Handles app-wide start-up, shutdown and region changes. initializeApplication is guarded by an
 * atomic flag. It restores saved hosts, sets version info and logging keys, and then sets up event
 * logging, push channels, the error-event flow, media and the low-memory check, in that order.
 * finishApp clears the flag and releases media and download state, so a later
 * initializeApplication runs the whole setup again. updateRegion saves the region, resets KWRegion
 * and rebuilds the Koin resource context with the new locale and dark-mode setting.
 */
object InitHelper {
    private val isInialized = AtomicBoolean(false)

    //Application 생성 등 초기화 시 공통 호출 메소드

    fun initializeApplication(applicationContext: Context) {
        // compareAndSet lets only the first caller through, even across threads; repeated or
        // concurrent calls return at once until finishApp resets the flag.
        if (isInialized.compareAndSet(false, true).not()) {
            return
        }

        NetworkManager.init(applicationContext)
        val commonPref = KoinHelper.getObj(CommonPref::class.java)
        val apiHost = KWHostInfo.apiServer
        // Saved hosts are used only when no API host is set yet and a saved API host exists; then
        // all three hosts come from preferences together.
        if(apiHost.isNullOrEmpty()) {
            val _apiHost = commonPref.currentApiHost
            if(_apiHost.isNotEmpty()) {
                KWHostInfo.authServer = commonPref.currentMemberHost
                KWHostInfo.apiServer = _apiHost
                KWHostInfo.webViewServer = commonPref.currentWebviewHost
            }
        }

        KWAppVersion.updateVersionInfo(commonPref.minVersion, commonPref.storeVersion, false, applicationContext.applicationInfo.minSdkVersion)
        Logger.setCustomKeys("region" to KWRegion.region, "server" to KWHostInfo.hostType.name,
            "language" to KWRegion.getMainLanguage(),
            "isConnected" to NetworkManager.isConnected().toYN(),
            "isOffline" to commonPref.isOffline.toYN(),
            "installSource" to PackageManagerUtils.getInstallSource(applicationContext, applicationContext.packageName)
        )
        // The cast throws ClassCastException unless the context passed in is an Application, so
        // callers must pass the application context.
        UserEventLog.initializeOnApplicationCreate(applicationContext as Application)

        //광고id 초기화
        UserEventLog.setAdId()

        // This only turns the stored flag off, never on: if the device blocks notifications, the
        // preference is brought in line with it.
        if(!DeviceInfoUtil.isDeviceNotificationOn(applicationContext)) {
            if(commonPref.deviceNotification) {
                //단말이 알림을 허용하지 않았지만 우리 상태값이 on 인 경우.
                commonPref.deviceNotification = false
            }
        }

        //푸시 채널 초기화
        try {
            // An exception in channel setup is logged and skipped, so the later steps still run.
            PushNotiManager.notificationChannelInit(applicationContext)
        } catch (e: Exception) {
            Logger.e(e, "초기화하던 중 Exception이 발생했습니다. : %s", e.message)
        }

        // 오류 이벤트 처리
        ApiHelperBridge.launchErrorEventFlow(ProcessLifecycleOwner.get().lifecycleScope)
        // MediaPlayer 초기화
        MediaPlayerManager.instance.initialize(applicationContext)
        // 저사양 단말 확인
        checkMem(applicationContext)
    }

    private fun checkMem(context: Context) {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager?.getMemoryInfo(memoryInfo)
        // Bytes are converted to GiB, so the limit is 3 × 1024³ = 3,221,225,472 bytes; for
        // example, 2,147,483,648 bytes gives 2.0 and counts as low memory. If ActivityManager is
        // unavailable, totalMem stays 0, which also counts as low memory.
        val totalMemGb = (memoryInfo.totalMem / 1024.0.pow(3.0))
        if(totalMemGb < 3.0) {
            // The flag is written only below the limit, and emulators get false; above the limit
            // it keeps its current value.
            UiUtils.lowMemDevice = !DeviceInfoUtil.isEmulator()
        }
    }

    fun finishApp() {
        // Resetting the flag lets the next initializeApplication run the full setup again.
        isInialized.set(false)
        MediaPlayerManager.instance.release()
        //다운로드 관련 정리
        EpisodeDownloader.clear()
        TaskStateManager.clear()
    }

    fun updateRegion(region: String?) {
        if (region == null) {
            return
        }
        // Order matters: the main language is read after changeRegion, so it belongs to the new
        // region.
        val pref = CommonPref.get()
        pref.currentRegion = region
        //재초기화한다
        KWRegion.changeRegion(region)
        //변경된 리젼의 메인 언어로 변경한다
        pref.currentLanguage = KWRegion.getMainLanguage()
        // KoinHelper의 context에 변경된 locale 값 적용
        val resourceContext = KoinHelper.resContext
        // In system display mode, dark mode is refreshed from the current resource context before
        // that context is rewrapped.
        if (pref.isSystemDisplayMode) {
            pref.isDarkMode = UiUtils.isDeviceDarkMode(resourceContext)
        }
        val updatedContext = KContextWrapper.wrap(
            resourceContext.applicationContext,
            KWRegion.getLocale(),
            pref.isDarkMode
        )
        KoinHelper.updateKoinContext(updatedContext)
    }
}
