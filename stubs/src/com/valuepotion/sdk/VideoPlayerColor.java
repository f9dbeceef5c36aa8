/*
 * Stand-in for com.valuepotion.sdk.VideoPlayerColor (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk;

public enum VideoPlayerColor {
    Progressbar, ProgressbarBackground, ProgressbarBuffered, TotalTimeText, ElapsedTimeText, VendorTitle,
    VendorTitleBackground, FullControlBackground, BottomControlBackground
}
