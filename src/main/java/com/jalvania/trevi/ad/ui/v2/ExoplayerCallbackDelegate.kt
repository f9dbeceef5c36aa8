/*
 * Receives the ready, ended, playing-flag and error events that ExoPlayerHelper's listener
 * forwards.
 */
package com.jalvania.trevi.ad.ui.v2

import androidx.media3.common.PlaybackException

interface ExoplayerCallbackDelegate {
    fun onExoPlayerStateReady()

    fun onExoPlayerStateEnded()

    fun onExoPlayerPlayingStateChanged(isPlaying: Boolean)

    fun onPlayerError(error: PlaybackException)
}
