/*
 * Stand-in for com.appsflyer.deeplink.DeepLinkResult (AppsFlyer SDK, not served here).
 */
package com.appsflyer.deeplink;

public class DeepLinkResult {
    private final Status status;
    private final DeepLink deepLink;

    public DeepLinkResult(Status status, DeepLink deepLink) {
        this.status = status;
        this.deepLink = deepLink;
    }

    public Status getStatus() {
        return status;
    }

    /** The link found; null unless the status is FOUND. */
    public DeepLink getDeepLink() {
        return deepLink;
    }

    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }
}
