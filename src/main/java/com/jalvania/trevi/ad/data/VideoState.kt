/*
 * Holds a video's playback position in milliseconds and whether it is muted.
 */
package com.jalvania.trevi.ad.data

data class VideoState(
    val positionMs: Long,
    val isMute: Boolean
)
