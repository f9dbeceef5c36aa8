package com.obnevik.kakaowebtoon.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.jalvania.kakaowebtoon.BuildConfig
import java.util.Locale
import java.util.UUID

/**
 * What the app reports about the device it runs on.
 */
object DeviceInfoUtil {
    fun getDeviceModelName(): String = Build.MODEL

    fun getOsName(): String = "Android"

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getAppVersionName(): String = BuildConfig.VERSION_NAME

    /**
     * The language of the device's default locale, e.g. "ko".
     */
    fun getDeviceLanguage(): String = Locale.getDefault().language

    /**
     * A new random id on every call; the caller stores the first one as the app id.
     */
    fun getDeviceUUID(context: Context): String = UUID.randomUUID().toString()

    fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT == "google_sdk" ||
            Build.HARDWARE.contains("goldfish") ||
            Build.HARDWARE.contains("ranchu")

    /**
     * Whether the app may post notifications; false without a context.
     */
    fun isDeviceNotificationOn(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Opens the system's notification settings of this app.
     */
    fun openDeviceNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
