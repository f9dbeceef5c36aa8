/*
 * Stand-in for com.facebook.appevents.AppEventsConstants (facebook-core, not served here).
 */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";

    private AppEventsConstants() {
    }
}
