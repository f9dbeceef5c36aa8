/*
 * Wraps one media3 ExoPlayer that plays a single progressive video URL into a PlayerView, loading
 * it through ExoCacheHelper's cache data source with a short fixed retry policy. A private
 * listener forwards ready, ended, playing-flag and error events to the ExoplayerCallbackDelegate,
 * and requests audio focus whenever the player turns ready. createPlayer must run before
 * preparePlayer and playOrPause, which throw IllegalStateException on a null player. Audio focus
 * only works after initAudioFocusHelper, because every focus call is skipped while its helper is
 * null. After releasePlayer, the getters fall back to 0, false, null or STATE_IDLE.
 */
package com.jalvania.trevi.ad.ui.v2

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.jalvania.trevi.ad.util.TreviLog
import com.jalvania.trevi.ad.util.toUri
import kotlinx.coroutines.delay

@UnstableApi
class ExoPlayerHelper(
    private val context: Context,
    private val exoplayerCallbackDelegate: ExoplayerCallbackDelegate,
) {

    companion object {
        private const val TAG = "ExoPlayerHelper"
        /**
         * Used as the minimum retry count for each load in the error policy built in
         * preparePlayer.
         */
        private const val RETRY_COUNT = 1

        /**
         * Fixed delay before each retry, whatever the error.
         */
        private const val RETRY_DELAY_MS = 300L
    }

    /**
     * Set only by initAudioFocusHelper; while it is null, focus requests and abandonment do
     * nothing.
     */
    private var audioFocusHelper: AudioFocusHelper? = null

    /**
     * Null before createPlayer and after releasePlayer; isRelease reports exactly this.
     */
    private var exoPlayer: ExoPlayer? = null

    private val exoPlayerEventListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    TreviLog.d(TAG, "onPlaybackStateChanged() STATE_READY")
                    // Runs on every transition to STATE_READY, including after rebuffering or a
                    // seek, and before the delegate is told; the focus result is ignored.
                    requestAudioFocus()
                    exoplayerCallbackDelegate.onExoPlayerStateReady()
                }

                Player.STATE_ENDED -> {
                    TreviLog.d(TAG, "onPlaybackStateChanged() STATE_ENDED")
                    exoplayerCallbackDelegate.onExoPlayerStateEnded()
                }

                else -> {
                    TreviLog.d(TAG, "onPlaybackStateChanged() playbackState: $playbackState")
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            TreviLog.d(TAG, "onIsPlayingChanged() isPlaying: $isPlaying")
            // Also fires when playback stalls for buffering, not only when the caller pauses.
            exoplayerCallbackDelegate.onExoPlayerPlayingStateChanged(isPlaying)
        }

        override fun onPlayerError(error: PlaybackException) {
            TreviLog.d(TAG, "onPlayerError() error: $error")
            exoplayerCallbackDelegate.onPlayerError(error)
        }
    }

    //***********************************************************************
    //          EXOPLAYER
    //***********************************************************************
    fun createPlayer(@C.VideoScalingMode videoScalingMode: Int = -1) {
        TreviLog.d(TAG, "createPlayer()")

        // A second call while a player exists does nothing, so a different videoScalingMode passed
        // then is ignored.
        if (exoPlayer == null) {
            val exoPlayerBuilder = ExoPlayer.Builder(context)
            // Passing false stops ExoPlayer from handling focus itself; focus is handled through
            // AudioFocusHelper instead.
            exoPlayerBuilder.setAudioAttributes(AudioAttributes.DEFAULT, false)
            // Lets the renderer try a lower-priority decoder if the first one fails to initialise.
            exoPlayerBuilder.setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
            exoPlayer = exoPlayerBuilder.build().apply {
                // -1 means keep the player's default scaling mode.
                if (videoScalingMode != -1) {
                    this.videoScalingMode = videoScalingMode
                }
                addListener(exoPlayerEventListener)
            }
        }
    }

    fun releasePlayer() {
        TreviLog.d(TAG, "releasePlayer()")
        // Removing the listener before release keeps teardown events from reaching the delegate.
        exoPlayer?.removeListener(exoPlayerEventListener)
        exoPlayer?.release()
        exoPlayer = null
        // The helper is not cleared here, so a later initAudioFocusHelper keeps the old helper and
        // its old lost-focus action.
        try {
            audioFocusHelper?.abandonFocus()
        } catch (e: Exception) {
            TreviLog.e(TAG, "releasePlayer() abandonFocus - $e")
        }
    }

    fun preparePlayer(
        videoUrl: String,
        playerView: PlayerView,
        repeatMode: @Player.RepeatMode Int = Player.REPEAT_MODE_OFF,
        resizeMode: @AspectRatioFrameLayout.ResizeMode Int = AspectRatioFrameLayout.RESIZE_MODE_FIT
    ) {
        TreviLog.d(TAG, "playWhenReady() videoUrl: $videoUrl")

        // Throws IllegalStateException when createPlayer has not been called or releasePlayer
        // already ran.
        checkNotNull(exoPlayer) { "ExoPlayer is null" }

        playerView.controllerAutoShow = false
        playerView.resizeMode = resizeMode
        playerView.player = exoPlayer
        exoPlayer?.let { player ->
            val mediaSource = ProgressiveMediaSource.Factory(ExoCacheHelper.getCacheDataSourceFactory(context)).setLoadErrorHandlingPolicy(object : DefaultLoadErrorHandlingPolicy() {
                override fun getMinimumLoadableRetryCount(dataType: Int): Int {
                    return RETRY_COUNT
                }

                override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                    return RETRY_DELAY_MS
                }
            }).createMediaSource(MediaItem.fromUri(videoUrl.toUri()))
            // Replaces any earlier media, so calling this again switches to the new URL.
            player.setMediaSource(mediaSource)

            // Buffers without starting; playOrPause(true) starts playback. STATE_READY still
            // fires, so focus is requested even while paused.
            player.playWhenReady = false
            player.repeatMode = repeatMode
            player.prepare()
        }
    }

    fun playOrPause(isPlay: Boolean) {
        checkNotNull(exoPlayer) { "ExoPlayer is null" }

        TreviLog.d(TAG, "playOrPause() isPlay :$isPlay")
        exoPlayer?.playWhenReady = isPlay
    }

    fun stop() {
        TreviLog.d(TAG, "stop()")
        exoPlayer?.stop()
    }

    fun seekTo(positionMs: Long) {
        TreviLog.d(TAG, "seekTo() positionMs: $positionMs")

        exoPlayer?.seekTo(positionMs)
    }

    fun getDuration(): Long {
        // With a player but no known length, this passes on C.TIME_UNSET rather than 0.
        return exoPlayer?.duration ?: 0L
    }

    fun getCurrentPosition(): Long {
        return exoPlayer?.currentPosition ?: 0L
    }

    fun getBufferedPercentage(): Int {
        return exoPlayer?.bufferedPercentage ?: 0
    }

    fun getVideoFormat(): Format? {
        return exoPlayer?.videoFormat
    }

    fun getPlayerError(): ExoPlaybackException? {
        return exoPlayer?.playerError
    }

    fun isRelease(): Boolean {
        return exoPlayer == null
    }

    fun isPlaying(): Boolean {
        // Any exception from the player is reported as not playing.
        return try {
            exoPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            false
        }
    }

    fun isPaused(): Boolean {
        // A player that is buffering with playWhenReady false counts as not paused.
        return exoPlayer?.let { player ->
            player.playbackState == Player.STATE_READY && !player.isPlaying
        } ?: false
    }

    fun isReady(): Boolean {
        return exoPlayer?.playbackState == Player.STATE_READY
    }

    fun isBuffering(): Boolean {
        return exoPlayer?.playbackState == Player.STATE_BUFFERING
    }
    fun isIdle(): Boolean {
        // Unlike isReady, isBuffering and isEnded, this returns true when there is no player.
        return (exoPlayer?.playbackState ?: Player.STATE_IDLE) == Player.STATE_IDLE
    }

    fun isEnded(): Boolean {
        return exoPlayer?.playbackState == Player.STATE_ENDED
    }

    /** 플레이어 현재 상태값 반환 **/
    fun getState(): Int {
        return exoPlayer?.playbackState ?: Player.STATE_IDLE
    }

    fun volumeOn(isOn: Boolean) {
        TreviLog.d(TAG, "volumeOn() isOn: $isOn")
        exoPlayer?.volume = if (isOn) 1.0f else 0f
    }

    fun setVolume(value: Float) {
        exoPlayer?.volume = value
    }

    /**
     * Steps the volume 0.1, 0.2 and so on up to about 1.0 (float sums drift slightly), once every
     * 500 ms, so the fade takes about 5 seconds; cancelling the coroutine stops it partway.
     */
    suspend fun fadeInVolume() {
        var volume = 0.1f

        for (i in 0..9) {
            exoPlayer?.volume = volume
            delay(500)
            volume += 0.1f
        }
    }

    //***********************************************************************
    //          AUDIO_FOCUS
    //***********************************************************************
    fun initAudioFocusHelper(onLostAudioFocusAction: (() -> Unit)? = null) {
        try {
            if (audioFocusHelper == null) {
                audioFocusHelper = AudioFocusHelper(context, object : AudioFocusable {
                    override fun onGainedAudioFocus() {
                        TreviLog.d(TAG, "onGainedAudioFocus()")
                    }

                    override fun onLostAudioFocus(canDuck: Boolean, isTransient: Boolean) {
                        TreviLog.d(TAG, "onLostAudioFocus() canDuck: $canDuck, isTransient: $isTransient")
                        // Lost focus while paused does nothing, and canDuck and isTransient get
                        // the same handling.
                        if (exoPlayer?.playWhenReady == true) {
                            onLostAudioFocusAction?.invoke()
                        }
                    }
                })
            }
        } catch (e: Exception) {
            TreviLog.e(TAG, "initAudioFocusHelper() error: $e")
        }
    }

    fun releaseAudioFocusHelper() {
        audioFocusHelper?.abandonFocus()
        // Clearing the helper lets the next initAudioFocusHelper build a new one with a new
        // action; unlike releasePlayer, exceptions from abandonFocus propagate here.
        audioFocusHelper = null
    }

    fun requestAudioFocus(): Boolean? {
        // Null when initAudioFocusHelper has not created a helper.
        return audioFocusHelper?.requestFocus()
    }

    fun abandonAudioFocus(): Boolean {
        return try {
            // False both when no helper exists and when abandoning throws.
            audioFocusHelper?.abandonFocus() ?: false
        } catch (e: Exception) {
            TreviLog.e(TAG, "abandonAudioFocus() error: $e")
            false
        }
    }
}
