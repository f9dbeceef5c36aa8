package com.jalvania.trevi.ad.constants

/**
 * The kinds of ad server request, each with its own host (see [ServerConfig.hostOf]).
 */
enum class TreviAdUrlType {
    /** Reward-ad clicks and install reports. */
    CASH_FRIENDS_APPLY_SERVER,
    /** Impression, click and video progress reports. */
    TRACKING_SERVER,
    /** The offer wall page. */
    OFFER_WALL_SERVER
}
