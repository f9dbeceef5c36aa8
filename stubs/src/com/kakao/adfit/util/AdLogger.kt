// Stand-in for the AdFit SDK's internal logger (com.kakao.adfit.util.AdLogger). Lines go to the
// platform log under "AdFit" while [config] is enabled (off by default); errors always do.
package com.kakao.adfit.util

import android.util.Log

object AdLogger {
    private const val TAG = "AdFit"

    class Config {
        @Volatile
        private var enabled = false

        fun isEnabled(): Boolean = enabled

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }

    @JvmField
    val config = Config()

    fun verbose(message: String) {
        if (config.isEnabled()) Log.v(TAG, message)
    }

    fun debug(message: String) {
        if (config.isEnabled()) Log.d(TAG, message)
    }

    fun info(message: String) {
        if (config.isEnabled()) Log.i(TAG, message)
    }

    fun warn(message: String) {
        if (config.isEnabled()) Log.w(TAG, message)
    }

    fun warning(message: String) = warn(message)

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
