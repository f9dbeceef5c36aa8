/*
 * Stand-in for com.valuepotion.sdk.VideoPlayerDrawable (ValuePotion ad SDK, not served here; only the older version of the app uses it).
 */
package com.valuepotion.sdk;

public enum VideoPlayerDrawable {
    Play, Pause, Expand, Collapse, Go, Replay, GoLarge, DownloadLarge, Mute, Unmute
}
