package net.daum.mf.login.impl;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The login library's log.
 */
final class Logging {
    private static final String TAG = "MobileLogin";

    private Logging() {
    }

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    /**
     * Times after 2001 as a date ("2024-01-02 03:04:05"), shorter ones as a duration in seconds
     * ("3600s").
     */
    static String formatMSec(long ms) {
        if (ms > 1000000000000L) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
        }
        return (ms / 1000L) + "s";
    }
}
