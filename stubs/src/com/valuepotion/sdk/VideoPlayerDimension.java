/*
 * Stand-in for com.valuepotion.sdk.VideoPlayerDimension (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk;

public enum VideoPlayerDimension {
    TimeTextSize, TimeTextUnit, TitleTextSize, TitleTextUnit, ProgressbarHeight
}
