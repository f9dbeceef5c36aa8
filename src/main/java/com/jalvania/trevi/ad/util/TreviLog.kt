package com.jalvania.trevi.ad.util

import android.util.Log

/**
 * The ad module's log. Debug and info lines are written only while [DEBUG] is on; warnings and
 * errors always are.
 */
object TreviLog {
    /**
     * Off in the app; a developer may switch it on to follow the ad views.
     */
    @JvmStatic
    var DEBUG = false

    private const val PREFIX = "TreviAd_"

    @JvmStatic
    fun d(tag: String, message: String) {
        if (DEBUG) Log.d(PREFIX + tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        if (DEBUG) Log.i(PREFIX + tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String) {
        Log.w(PREFIX + tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(PREFIX + tag, message, throwable)
    }
}
