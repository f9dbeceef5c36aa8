/*
 * Stand-in for com.valuepotion.sdk.AdDimension (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk;

public class AdDimension {
    public static final AdDimension BANNER = new AdDimension();
    public static final AdDimension LARGE_BANNER = new AdDimension();
    public static final AdDimension MEDIUM_RECTANGLE = new AdDimension();
    public static final AdDimension NATIVE_BANNER = new AdDimension();
    public static final AdDimension _320x480 = new AdDimension();

    private AdDimension() {
    }

    public static AdDimension custom(int width, int height) {
        return new AdDimension();
    }
}
