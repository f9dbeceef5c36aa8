/*
 * Stand-in for com.appsflyer.deeplink.DeepLinkListener (AppsFlyer SDK, not served here).
 */
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
