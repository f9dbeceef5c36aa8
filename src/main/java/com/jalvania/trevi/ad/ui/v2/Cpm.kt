/*
 * Tracking event types; BannerVideoView sends each name at most once per ready cycle.
 */
package com.jalvania.trevi.ad.ui.v2

internal enum class Cpm {
    V_START,
    V_PROGRESS_1S,
    V_PROGRESS_3S,
    V_PROGRESS_10S,
    V_PROGRESS_10P,
    V_1Q,
    V_MID,
    V_3Q,
    V_COMPLETE,
    CLICK,
}
