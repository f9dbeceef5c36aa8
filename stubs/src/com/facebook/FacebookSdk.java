/*
 * Stand-in for com.facebook.FacebookSdk (facebook-core, not served here): nothing is collected.
 */
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }
}
