package net.daum.mf.login.impl;

import android.os.SystemClock;

/**
 * Base of the login API. Opening a login screen is throttled: within a second of the last one, a
 * second request is dropped, so a double tap opens one screen.
 */
public class LoginApi {
    private static final long LOGIN_UI_THROTTLE_MS = 1000L;
    private static volatile long lastUiShowTime;

    protected static boolean isInLoginUiThrottleTime() {
        return lastUiShowTime != 0 && SystemClock.elapsedRealtime() - lastUiShowTime < LOGIN_UI_THROTTLE_MS;
    }

    protected static void updateUiShowTime() {
        lastUiShowTime = SystemClock.elapsedRealtime();
    }
}
