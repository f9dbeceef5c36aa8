/*
 * Stand-in for com.appsflyer.deeplink.DeepLink (AppsFlyer SDK, not served here): the parameters of a
 * resolved deep link.
 */
package com.appsflyer.deeplink;

import java.util.Map;

public class DeepLink {
    private final Map<String, String> values;

    public DeepLink(Map<String, String> values) {
        this.values = values;
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    /** The deep_link_value parameter. */
    public String getDeepLinkValue() {
        return values.get("deep_link_value");
    }
}
