/*
 * Keeps one process-wide Application in a static field so that code without its own Context can
 * reach it; getContext returns null until setContext has run.
 */
package net.daum.android.webtoon.framework;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public class AppContextHolder {
    private static Application context;
    public static String appVersion = "2.4.3";

    public static void setContext(@NonNull Application context) {
        AppContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
