/*
 * Stand-in for com.google.firebase.crashlytics.CustomKeysAndValues (firebase-crashlytics, not served here).
 */
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class CustomKeysAndValues {
    final Map<String, String> keysAndValues;

    CustomKeysAndValues(Builder builder) {
        keysAndValues = builder.keysAndValues;
    }

    public static class Builder {
        private final Map<String, String> keysAndValues = new HashMap<>();

        public Builder putString(String key, String value) {
            keysAndValues.put(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            return putString(key, Boolean.toString(value));
        }

        public Builder putDouble(String key, double value) {
            return putString(key, Double.toString(value));
        }

        public Builder putFloat(String key, float value) {
            return putString(key, Float.toString(value));
        }

        public Builder putLong(String key, long value) {
            return putString(key, Long.toString(value));
        }

        public Builder putInt(String key, int value) {
            return putString(key, Integer.toString(value));
        }

        public CustomKeysAndValues build() {
            return new CustomKeysAndValues(this);
        }
    }
}
