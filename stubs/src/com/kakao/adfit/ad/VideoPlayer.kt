// Stand-in for the AdFit SDK's video player states (com.kakao.adfit.ad.VideoPlayer.PlaybackState).
package com.kakao.adfit.ad

interface VideoPlayer {
    enum class PlaybackState {
        IDLE,
        INITIALIZED,
        LOADING,
        PLAYING,
        PAUSED,
        COMPLETED,
        ERROR
    }
}
