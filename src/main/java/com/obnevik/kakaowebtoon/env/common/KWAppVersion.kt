package com.obnevik.kakaowebtoon.env.common

import android.os.Build

/**
 * The app's id on this device and the version info the config server sends (kept in CommonPref
 * between launches).
 */
object KWAppVersion {
    /**
     * The device's app id (a UUID made on first launch), sent with every Api request.
     */
    var appId: String = ""

    /**
     * Versions below this must update; empty until version info arrives.
     */
    var minVersion: String = ""
        private set

    /**
     * The latest version in the store; empty until version info arrives.
     */
    var storeVersion: String = ""
        private set

    /**
     * Whether a recommended update is offered when the store has a newer version.
     */
    var versionNotice: Boolean = false
        private set

    /**
     * The lowest OS version the latest app supports.
     */
    var minSDKVersion: Int = Build.VERSION_CODES.LOLLIPOP
        private set

    /**
     * A null version is stored as empty text.
     */
    fun updateVersionInfo(minVersion: String?, storeVersion: String?, versionNotice: Boolean, minSDKVersion: Int) {
        this.minVersion = minVersion ?: ""
        this.storeVersion = storeVersion ?: ""
        this.versionNotice = versionNotice
        this.minSDKVersion = minSDKVersion
    }
}
