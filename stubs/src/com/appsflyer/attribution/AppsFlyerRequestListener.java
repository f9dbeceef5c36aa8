/*
 * Stand-in for com.appsflyer.attribution.AppsFlyerRequestListener (AppsFlyer SDK, not served here).
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDescription);
}
