/*
 * Stand-in for com.appsflyer.AFInAppEventParameterName (AppsFlyer SDK, not served here): event parameter
 * names (the misspelt REGSITRATION_METHOD is the SDK's own name).
 */
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String CONTENT = "af_content";
    public static final String CONTENT_TYPE = "af_content_type";
    public static final String CURRENCY = "af_currency";
    public static final String QUANTITY = "af_quantity";
    public static final String REGSITRATION_METHOD = "af_registration_method";
    public static final String REVENUE = "af_revenue";

    private AFInAppEventParameterName() {
    }
}
