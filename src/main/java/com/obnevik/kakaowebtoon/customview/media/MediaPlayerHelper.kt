/*
 * Wraps one MediaPlayer with its own state field that mirrors the platform playback state machine.
 * Each control call is first checked by changePlaybackState and only then forwarded to the player.
 * Internal listeners registered in init update state on error, preparation and completion, then
 * call any outer listener given through the setters. An IllegalStateException from the player
 * moves state to STATE_ERROR, after which most control calls do nothing until reset() returns
 * state to STATE_IDLE. Callers follow the order setDataSource, prepare or prepareAsync, start,
 * then pause, stop or seek, and finally release.
 */
package com.obnevik.kakaowebtoon.customview.media

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import com.jalvania.logging.Logger
import java.io.FileDescriptor
import java.io.IOException

@SuppressLint(
    "TimberExceptionLogging",
    "TimberArgCount",
    "TimberTagLength",
    "TimberArgTypes"
)
open class MediaPlayerHelper {
    companion object {
        private const val DEBUG = false
        private const val TAG = "MediaPlayerHelper"

        /**
         * Values are compared only by equality, never as bit masks; ERROR is 0 and END is -1.
         */
        const val STATE_IDLE = 1
        const val STATE_INITIALIZED = 2
        const val STATE_PREPARING = 4
        const val STATE_PREPARED = 8
        const val STATE_STARTED = 16
        const val STATE_PAUSED = 32
        const val STATE_STOPPED = 64
        const val STATE_PLAYBACK_COMPLETED = 128

        const val STATE_ERROR = 0
        const val STATE_END = -1

        const val WIFI_LOCK_TAG = "PlayingServiceLock"
    }

    /**
     * Created with the instance and never handed out, because getMediaPlayer always throws.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Changed only through changePlaybackState or by direct writes in catch blocks and the error
     * listener.
     */
    var state = STATE_IDLE
        private set
    private var playingType = 0
    private var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    private var onInfoListener: MediaPlayer.OnInfoListener? = null
    private var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    private var outerErrorListener: MediaPlayer.OnErrorListener? = null
    /**
     * Cleared only after start() succeeds. While it is set, completion leaves state alone and
     * setVolume is skipped.
     */
    private var onError: Boolean = false        // media player의 state가 아닌 에러 발생 시를 가리키는 flag

    /**
     * State becomes ERROR before the outer listener runs, so that listener already sees isError()
     * true, and its return value is ignored. Returning false, which every code except
     * MEDIA_ERROR_UNKNOWN does, makes MediaPlayer also call the completion listener. Because
     * onError is set, that call does not change state.
     */
    private val onErrorListener = MediaPlayer.OnErrorListener { player, what, extra ->
        onError = true
        state = STATE_ERROR
        outerErrorListener?.onError(player, what, extra)
        when (what) {
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                Log.e(TAG, "media_error_server_died")
                false
            }
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> true
            else -> false
        }
    }
    /**
     * Always reports the info as unhandled, whatever the outer listener returns.
     */
    private val innerInfoListener = MediaPlayer.OnInfoListener { player, what, extra ->
        onInfoListener?.onInfo(player, what, extra)
        false
    }
    /**
     * After an error or stop(), state is left as it is. Otherwise the move to PLAYBACK_COMPLETED
     * is validated; from PREPARED, for example, it is refused and logged. The outer listener is
     * called in every case.
     */
    private val innerCompletionListener = MediaPlayer.OnCompletionListener { player ->
        if (!onError && !isStopped()) {
            changePlaybackState(STATE_PLAYBACK_COMPLETED)
        }
        onCompletionListener?.onCompletion(player)
    }
    /**
     * Does nothing; it exists so useOnBufferingUpdateListener can attach or detach it.
     */
    private val onBufferingUpdateListener = MediaPlayer.OnBufferingUpdateListener { _, _ -> }
    /**
     * PREPARED is accepted from PREPARING, from the PREPARED that prepare() has already set, and
     * from IDLE, INITIALIZED and STOPPED.
     */
    private val innerPreparedListener = MediaPlayer.OnPreparedListener { player ->
        changePlaybackState(STATE_PREPARED)
        onPreparedListener?.onPrepared(player)
    }

    init {
        mediaPlayer.apply {
            setOnErrorListener(onErrorListener)
            setOnInfoListener(innerInfoListener)
            setOnCompletionListener(innerCompletionListener)
            setOnBufferingUpdateListener(onBufferingUpdateListener)
            setOnPreparedListener(innerPreparedListener)
        }
    }

    @Throws(IllegalAccessException::class)
    fun getMediaPlayer(): MediaPlayer {
        throw IllegalAccessException()
    }

    /**
     * Each target state lists the current states it accepts; END, ERROR and IDLE are accepted from
     * any state. For example, from STARTED a request for PREPARING is refused: the method logs,
     * keeps STARTED and returns false. An unlisted value such as 3 throws IllegalArgumentException
     * instead of returning false.
     */
    fun changePlaybackState(newState: Int): Boolean {
        var isValid = false
        when (newState) {
            STATE_END, STATE_ERROR, STATE_IDLE -> isValid = true
            STATE_INITIALIZED -> if (state == STATE_IDLE) isValid = true
            STATE_PREPARED -> if (state == STATE_IDLE || state == STATE_PREPARING || state == STATE_INITIALIZED || state == STATE_STOPPED || state == STATE_PREPARED) isValid = true
            STATE_PREPARING -> if (state == STATE_INITIALIZED || state == STATE_STOPPED) isValid = true
            STATE_STARTED -> if (state == STATE_PAUSED || state == STATE_PREPARED || state == STATE_PLAYBACK_COMPLETED || state == STATE_STARTED) isValid = true
            STATE_PAUSED -> if (state == STATE_STARTED || state == STATE_PAUSED) isValid = true
            STATE_STOPPED -> if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_STOPPED || state == STATE_PLAYBACK_COMPLETED) isValid = true
            STATE_PLAYBACK_COMPLETED -> if (state == STATE_STARTED || state == STATE_PLAYBACK_COMPLETED || state == STATE_PAUSED) isValid = true
            else -> throw IllegalArgumentException("Unknown state : $newState")
        }
        if (isValid) {
            state = newState
        } else {
            Log.e(TAG, "{$newState} 로 state 변경을 시도하였으나 현재 {$state} 이므로 변경이 불가능합니다. 코드를 수정하세요.")
            val message = "잘못된 state 변경. state change $state to $newState"
            Logger.e(IllegalArgumentException(message), message)
            return false
        }
        return true
    }

    fun reset() {
        // IDLE is always accepted, so state is set before mediaPlayer.reset(); if reset throws,
        // state becomes ERROR.
        if (changePlaybackState(STATE_IDLE)) {
            try {
                mediaPlayer.reset()
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.e(e,
                    "reset() 잘못된 state 변경. state change ${this.state} to idle")
            }
        }
    }

    @Throws(IOException::class)
    fun setDataSource(path: String?) {
        // A null path is ignored and state is unchanged.
        if (path == null) {
            return
        }
        // Allowed only from IDLE. State is set to INITIALIZED before the call, so an IOException
        // restores IDLE and is rethrown, letting the caller try another source.
        if (isIdle() && changePlaybackState(STATE_INITIALIZED)) {
            try {
                mediaPlayer.setDataSource(path)
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            } catch (e: IOException) {
                state = STATE_IDLE
                throw e
            }
        }
    }

    fun setDataSource(context: Context?, uri: Uri) {
        // A null context is ignored and state is unchanged.
        if (context == null) {
            return
        }
        if (isIdle() && changePlaybackState(STATE_INITIALIZED)) {
            try {
                mediaPlayer.setDataSource(context, uri)
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            }
        }
    }

    @Throws(IOException::class)
    fun setDataSource(fd: FileDescriptor, offset: Long, length: Long) {
        // Same IDLE-only gate as the path variant.
        if (isIdle() && changePlaybackState(STATE_INITIALIZED)) {
            try {
                mediaPlayer.setDataSource(fd, offset, length)
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            }
        }
    }

    @Throws(IOException::class)
    fun setDataSource(fd: FileDescriptor) {
        if (isIdle() && changePlaybackState(STATE_INITIALIZED)) {
            try {
                mediaPlayer.setDataSource(fd)
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            }
        }
    }

    /**
     * Reads the player directly rather than the tracked state.
     */
    fun isLooping(): Boolean {
        return mediaPlayer.isLooping
    }

    fun isIdle(): Boolean {
        return state == STATE_IDLE
    }

    fun isInitialized(): Boolean {
        return state == STATE_INITIALIZED
    }

    fun isPreparing(): Boolean {
        return state == STATE_PREPARING
    }

    fun isPrepared(): Boolean {
        return state == STATE_PREPARED
    }

    /**
     * Reflects only the tracked state: true for STARTED, not the player's own isPlaying.
     */
    fun isPlaying(): Boolean {
        return state == STATE_STARTED
    }

    fun isPaused(): Boolean {
        return state == STATE_PAUSED
    }

    fun isStopped(): Boolean {
        return state == STATE_STOPPED
    }

    fun isPlayEnd(): Boolean {
        return state == STATE_PLAYBACK_COMPLETED
    }

    fun isReleased(): Boolean {
        return state == STATE_END
    }

    fun isError(): Boolean {
        return state == STATE_ERROR
    }

    fun pause() {
        // PAUSED is accepted from STARTED or PAUSED, so a second pause calls mediaPlayer.pause()
        // again.
        if (!isError() && changePlaybackState(STATE_PAUSED)) {
            try {
                mediaPlayer.pause()
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            }
        }
    }

    @Throws(IOException::class)
    fun prepare() {
        // State becomes PREPARED before the blocking call. An IOException leaves ERROR, unlike
        // setDataSource, so reset() is needed before retrying.
        if (!isError() && changePlaybackState(STATE_PREPARED)) {
            try {
                mediaPlayer.prepare()
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            } catch (e: IOException) {
                state = STATE_ERROR
                throw e
            }
        }
    }

    fun prepareAsync() {
        // Moves to PREPARING from INITIALIZED or STOPPED; PREPARED comes later from
        // innerPreparedListener.
        if (!isError() && changePlaybackState(STATE_PREPARING)) {
            try {
                mediaPlayer.prepareAsync()
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            }
        }
    }

    open fun release() {
        // END is accepted from any state, so release always runs. The outer listeners are cleared
        // before the player is released.
        if (changePlaybackState(STATE_END)) {
            onPreparedListener = null
            onCompletionListener = null
            onInfoListener = null
            outerErrorListener = null
            mediaPlayer.release()
        }
    }

    fun seekTo(msec: Int) {
        // Allowed only in PREPARED, STARTED, PAUSED and PLAYBACK_COMPLETED; seeking never changes
        // state.
        if (state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING || state == STATE_STOPPED || state == STATE_ERROR || state == STATE_END) {
            return
        }
        try {
            mediaPlayer.seekTo(msec)
        } catch (e: IllegalStateException) {
            state = STATE_ERROR
            Logger.recordException(e)
        }
    }

    fun start() {
        // STARTED is accepted from PREPARED, PAUSED, PLAYBACK_COMPLETED or STARTED. onError is
        // cleared only when mediaPlayer.start() returns normally.
        if (!isError() && changePlaybackState(STATE_STARTED)) {
            try {
                mediaPlayer.start()
                onError = false
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            }
        }
    }

    fun stop() {
        // STARTED is not accepted from STOPPED, so prepare or prepareAsync must run again before
        // start.
        if (!isError() && changePlaybackState(STATE_STOPPED)) {
            try {
                mediaPlayer.stop()
            } catch (e: IllegalStateException) {
                state = STATE_ERROR
                Logger.recordException(e)
            }
        }
    }

    fun setWakeMode(context: Context?, mode: Int) {
        if (isError()) {
            return
        }
        mediaPlayer.setWakeMode(context?.applicationContext, mode)
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        // An IllegalStateException here is only logged; unlike the other calls, state stays
        // unchanged.
        if (!isError() && !onError) {
            try {
                mediaPlayer.setVolume(leftVolume, rightVolume)
            } catch (e: IllegalStateException) {
                Logger.e(e, "state : $state, isError: ${isError()}")
            }
        }
    }

    fun setLooping(looping: Boolean) {
        if (isError()) {
            return
        }
        mediaPlayer.isLooping = looping
    }

    fun getDuration(): Int {
        // Returns -1 until the player is prepared and after an error or release; STOPPED and
        // PREPARED still read the player.
        return if (state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING || state == STATE_ERROR || state == STATE_END) {
            -1
        } else mediaPlayer.duration
    }

    fun getCurrentPosition(): Int {
        return if (state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING || state == STATE_ERROR || state == STATE_END) {
            -1
        } else mediaPlayer.currentPosition
    }

    fun getAudioSessionId(): Int {
        // Read in any state; an IllegalStateException yields 0.
        return try {
            mediaPlayer.audioSessionId
        } catch (e: IllegalStateException) {
            0
        }
    }

    fun useOnBufferingUpdateListener(use: Boolean) {
        // True attaches the no-op listener again; false detaches it.
        if (use) {
            mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener)
        } else {
            mediaPlayer.setOnBufferingUpdateListener(null)
        }
    }

    fun setPlayingType(playingType: Int) {
        this.playingType = playingType
    }

    /**
     * Outer listeners are only stored here. The internal listeners set up in init call them after
     * updating state, and release() clears them.
     */
    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        onCompletionListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        onInfoListener = listener
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        outerErrorListener = listener
    }

    /**
     * Returns true only when the surface was set; false means state was already ERROR or the
     * player threw, which also sets ERROR.
     */
    fun setSurface(surface: Surface): Boolean {
        if (isError()) return false
        try {
            mediaPlayer.setSurface(surface)
            return true
        } catch (e: IllegalStateException) {
            state = STATE_ERROR
            Logger.e(e, "setSurface() 잘못된 state 변경. state change ${this.state} to ??")
        }
        return false
    }
}
