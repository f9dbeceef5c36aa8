/*
 * Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer SDK, not served here). Attribution is an outside
 * service: nothing is sent, no conversion data or deep link is ever reported, and start() reports success.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean stopped;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        return this;
    }

    public void setDebugLog(boolean debug) {
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        stopped = false;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** stop(true) halts the SDK, stop(false) lets it run again. */
    public void stop(boolean shouldStop, Context context) {
        stopped = shouldStop;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void setCustomerUserId(String id) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }
}
