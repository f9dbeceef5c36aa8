/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served here).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    /** A message whose data payload is the bundle's string values. */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                map.put(key, (String) value);
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    /** The data payload (never null). */
    public Map<String, String> getData() {
        return data;
    }
}
