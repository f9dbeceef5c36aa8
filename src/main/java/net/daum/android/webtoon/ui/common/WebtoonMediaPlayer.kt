/*
 * Wraps the platform MediaPlayer so that playback calls reach it only in states where they are
 * allowed, and silently ignores them in any other state. The class keeps its own State, which it
 * sets in each override and player callback. Volume changes go through changeVolume: they apply at
 * once while STARTED, and otherwise are held in pendingVolume until start() applies them.
 * Ringer-mode broadcasts and optional audio-focus changes drive the volume, pause/start and the
 * fades. The expected order is init, then prepareAsync, then wait for onPrepared, then start;
 * release undoes what the constructor registered.
 */
package net.daum.android.webtoon.ui.common

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.view.animation.LinearInterpolator
import java.io.IOException
import java.util.EnumSet
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper

/**
 * The constructor registers a ringer-mode receiver and may request audio focus, and release() is
 * the only place that unregisters the receiver and abandons focus.
 */
class WebtoonMediaPlayer(
    internal val context: Context,
    webtoonMediaPlayerListener: WebtoonMediaPlayerListener,
    useAudioFocusChangeParam: Boolean
) : MediaPlayer(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    /**
     * start() calls onPlayerRingerModeSilent both when the ringer is silent and when the
     * sound-effect preference is off; the other two methods are forwarded from this class's own
     * player callbacks.
     */
    interface WebtoonMediaPlayerListener {
        fun onPrepared(mp: MediaPlayer)
        fun onError(mp: MediaPlayer, what: Int, extra: Int)

        /** 무음모드 일때 콜백 */
        fun onPlayerRingerModeSilent()
    }

    /**
     * This is the wrapper's own record of what it last did or was told, not a value read back from
     * the player.
     */
    enum class State {
        IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETE, PAUSED, END
    }

    var state: State = State.IDLE
        private set
    private lateinit var listener: WebtoonMediaPlayerListener
    /**
     * A value of -1 means nothing is pending, and any value of 0 or more is applied by start()
     * right after super.start(). For example, changeVolume(0.5f) while PREPARED stores 0.5;
     * start() then calls setVolume(0.5, 0.5) and resets the field to -1.
     */
    private var pendingVolume: Float = -1f
    private var DEBUG = false
    /**
     * In silent mode the receiver sets the volume to zero directly, with no state check. Otherwise
     * it calls changeVolume(1f), which only takes effect now if the player is STARTED and is
     * queued otherwise.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (AudioManager.RINGER_MODE_CHANGED_ACTION == intent.action) {
                    // Because the default is RINGER_MODE_SILENT, an intent that lacks the extra is
                    // treated as silent.
                    if (intent.getIntExtra(
                            AudioManager.EXTRA_RINGER_MODE,
                            AudioManager.RINGER_MODE_SILENT,
                        ) == AudioManager.RINGER_MODE_SILENT
                    ) {
                        setVolume(0f, 0f)
                    } else {
                        changeVolume(1f)
                    }
                }
            } catch (e: Exception) {
                Logger.log(Log.ERROR, e.message)
            }
        }
    }
    private val useAudioFocusChange: Boolean = useAudioFocusChangeParam
    private lateinit var focusRequest: AudioFocusRequest
    private val audioManager: AudioManager
    /**
     * A full gain restarts playback and then fades the volume from 0 to 1. A full loss fades out
     * and pauses when the fade finishes. Transient losses pause at once, and that includes
     * CAN_DUCK, so there is no ducking.
     */
    private val mOnAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    Logger.log(Log.INFO, "AUDIOFOCUS_GAIN")
                    start()
                    fadeIn {}
                }

                AudioManager.AUDIOFOCUS_LOSS -> {
                    Logger.log(Log.INFO, "AUDIOFOCUS_LOSS")
                    fadeOut {
                        pause()
                    }
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Logger.log(Log.INFO, "AUDIOFOCUS_LOSS_TRANSIENT")
                    pause()
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    Logger.log(Log.INFO, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    pause()
                }

                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                    Logger.log(Log.INFO, "AUDIOFOCUS_GAIN_TRANSIENT")
                    start()
                }

                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                    Logger.log(Log.INFO, "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK")
                    start()
                }
            }
        }

    /**
     * This is true only for PREPARED or PAUSED, even though start() also accepts STARTED and
     * PLAYBACK_COMPLETE.
     */
    val isPlayAvailable: Boolean
        get() = state == State.PREPARED || state == State.PAUSED

    /**
     * The animators are kept so that stop() and release() can cancel them, and so that a second
     * fade call can see one already running.
     */
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    /**
     * The URL is set by a successful init and cleared by reset and release.
     */
    var mediaUrl: String? = null
        private set

    init {
        // Wake Lock 설정 (필요한 권한 필요)
        setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)

        // Audio Focus 설정
        audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // focusRequest is assigned only under the same two conditions that release() checks before
        // reading it, so it is never read before it is set.
        if (useAudioFocusChange) {
            // Audio Focus 설정
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val playbackAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                focusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(mOnAudioFocusChangeListener)
                        .build()
                // The result of the request is ignored, so playback can begin without focus.
                // Because delayed gain is accepted, a later AUDIOFOCUS_GAIN reaches the listener,
                // which then calls start().
                audioManager.requestAudioFocus(focusRequest)
            } else {
                audioManager.requestAudioFocus(
                    mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
        }
        state = State.IDLE
        context.registerReceiver(receiver, IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION))
        setListener(webtoonMediaPlayerListener)
    }

    private fun setListener(listener: WebtoonMediaPlayerListener) {
        this.listener = listener
    }

    /**
     * The method acts only in IDLE, so loading another URL needs reset() first. If setDataSource
     * throws, the exception is logged, state stays IDLE and mediaUrl stays null.
     */
    fun init(url: String, isLooping: Boolean) {
        Logger.log(
            Log.INFO,
            "WebtoonMediaPlayer init()가 호출되었습니다. status : %s",
            state.toString()
        )
        try {
            if (state == State.IDLE) {
                setDataSource(url)
                state = State.INITIALIZED
                setOnPreparedListener(this)
                setOnCompletionListener(this)
                setOnErrorListener(this)
                setLooping(isLooping)
                mediaUrl = url
            }
        } catch (e: IllegalArgumentException) {
            Logger.log(Log.ERROR, e.message)
        } catch (e: IllegalStateException) {
            Logger.log(Log.ERROR, e.message)
        } catch (e: IOException) {
            Logger.log(Log.ERROR, e.message)
        }
    }

    /**
     * The state is set to PREPARING only after super.prepareAsync() returns, so if that call
     * throws, the state is left unchanged. Completion arrives later through onPrepared.
     */
    override fun prepareAsync() {
        if (EnumSet.of(State.INITIALIZED, State.STOPPED).contains(state)) {
            Logger.log(
                Log.INFO,
                "WebtoonMediaPlayer prepareAsync()가 호출되었습니다. status : %s",
                state.toString()
            )
            super.prepareAsync()
            state = State.PREPARING
        }
    }

    /**
     * From STOPPED this only re-prepares. onPrepared does not call start() itself, so sound begins
     * only when start() is called again after preparation.
     */
    override fun start() {
        if (state == State.STOPPED) {
            prepareAsync()
            return
        }
        if (EnumSet.of(
                State.PREPARED, State.STARTED, State.PAUSED, State.PLAYBACK_COMPLETE
            ).contains(state)
        ) {
            // When the sound-effect preference is off, the player is not started and the listener
            // gets the same callback as for a silent ringer.
            if (PreferHelper.getUsingViewerSoundEffect()) {
                super.start()
                state = State.STARTED
                Logger.log(
                    Log.INFO, "WebtoonMediaPlayer start()가 호출되었습니다. status : %s",
                    state.toString()
                )
                // Setting pendingVolume to 0 makes the changeVolume call below apply silence.
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    listener.onPlayerRingerModeSilent()
                    pendingVolume = 0f
                }
                if (pendingVolume >= 0) {
                    changeVolume(pendingVolume)
                }
            } else {
                listener.onPlayerRingerModeSilent()
            }
        }
    }

    override fun pause() {
        // The isPlaying check means a pause() while already PAUSED is not sent to the player
        // again.
        if (EnumSet.of(State.STARTED, State.PAUSED).contains(state) && isPlaying) {
            super.pause()
            state = State.PAUSED
            Logger.log(
                Log.INFO,
                "WebtoonMediaPlayer pause()가 호출되었습니다. status : %s",
                state.toString()
            )
        }
    }

    override fun stop() {
        if (EnumSet.of(
                State.PREPARED, State.STARTED, State.STOPPED, State.PAUSED,
                State.PLAYBACK_COMPLETE
            ).contains(state)
        ) {
            // Cancelling the fades first stops their update listeners from changing the volume,
            // and from firing a fade callback such as pause(), after the stop.
            fadeInAnimator?.cancel()
            fadeOutAnimator?.cancel()
            super.stop()
            state = State.STOPPED
            Logger.log(
                Log.INFO,
                "WebtoonMediaPlayer stop()가 호출되었습니다. status : %s",
                state.toString()
            )
        }
    }

    /**
     * The reset runs in every state and returns the player to IDLE, so that init() can be used
     * again.
     */
    override fun reset() {
        super.reset()
        state = State.IDLE
        mediaUrl = null
        Logger.log(
            Log.INFO,
            "WebtoonMediaPlayer reset()가 호출되었습니다. status : %s",
            state.toString()
        )
    }

    override fun release() {
        // Returning early when already in END makes repeated calls do nothing, so
        // unregisterReceiver, which throws for an unregistered receiver, runs once. State becomes
        // END before super.release(), so isPlaying() afterwards no longer queries the player.
        if (state == State.END) return
        if (useAudioFocusChange) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(focusRequest)
            } else {
                audioManager.abandonAudioFocus(mOnAudioFocusChangeListener)
            }
        }
        state = State.END
        mediaUrl = null
        fadeInAnimator?.cancel()
        fadeOutAnimator?.cancel()
        context.unregisterReceiver(receiver)
        super.release()
        Logger.log(
            Log.INFO,
            "WebtoonMediaPlayer release()가 호출되었습니다. status : %s",
            state.toString()
        )
    }

    /**
     * In every other state, including PREPARING, the seek is ignored without any error.
     */
    override fun seekTo(msec: Int) {
        if (EnumSet.of(
                State.PREPARED, State.STARTED, State.PAUSED, State.PLAYBACK_COMPLETE
            ).contains(state)
        ) {
            super.seekTo(msec)
            Logger.log(
                Log.INFO,
                "WebtoonMediaPlayer seekTo()가 호출되었습니다. msec : %s", msec
            )
        }
    }

    override fun isPlaying(): Boolean {
        // In ERROR and END the method answers false without calling into the player.
        if (state == State.ERROR || state == State.END) {
            return false
        }
        return super.isPlaying()
    }

    override fun onPrepared(mp: MediaPlayer) {
        // The state is set before the listener is notified, so the listener can call start() and
        // pass its state check.
        state = State.PREPARED
        listener.onPrepared(mp)
        Logger.log(
            Log.INFO,
            "WebtoonMediaPlayer onPrepared(). status : %s", state.toString()
        )
    }

    override fun onCompletion(mp: MediaPlayer) {
        // start() accepts PLAYBACK_COMPLETE, so calling start() again replays from here.
        state = State.PLAYBACK_COMPLETE
        Logger.log(
            Log.INFO,
            "WebtoonMediaPlayer onCompletion(). status : %s", state.toString()
        )
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        state = State.ERROR
        listener.onError(mp, what, extra)
        Logger.log(
            Log.INFO,
            "WebtoonMediaPlayer onError(). what : %s, extra: %s", what, extra
        )
        // Returning false reports the error as unhandled, so the platform then also calls
        // onCompletion, which moves the state to PLAYBACK_COMPLETE.
        return false
    }

    /**
     * In silent mode, the player is set to zero if STARTED; otherwise 0 is queued only if nothing
     * is already pending, and an already pending value is kept. Outside silent mode, the first
     * queued value wins. For example, changeVolume(0.3f) then changeVolume(0.8f) while PAUSED
     * leaves 0.3 pending.
     */
    fun changeVolume(volume: Float) {
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
            if (state == State.STARTED) {
                setVolume(0f, 0f)
                pendingVolume = -1f
            } else {
                if (pendingVolume < 0) pendingVolume = 0f
            }
            return
        }
        if (state == State.STARTED) {
            setVolume(volume, volume)
            pendingVolume = -1f
        } else {
            if (pendingVolume < 0) pendingVolume = volume
        }
    }

    /**
     * If the player is not playing, the callback runs at once. If a fade-out is already running,
     * the new call returns and its callback is never run. The fade always starts from 1, whatever
     * the current volume.
     */
    fun fadeOut(fadeOutDuration: Long = 400, callback: () -> Unit) {
        if (!isPlaying) {
            callback.invoke()
            return
        }

        if (fadeOutAnimator?.isRunning == true) {
            if (DEBUG) Log.e("test", "fadeOut cancel prev")
            return
        }
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f)

        valueAnimator.addUpdateListener {
            val floatValue = it.animatedValue as Float
            if (DEBUG) Log.e("test", "fadeOut : " + floatValue)
            changeVolume(floatValue)
            // The value reaches exactly 0 on the last frame, so the callback runs once at the end.
            // Clearing the field lets the next fadeOut start.
            if (floatValue == 0F) {
                callback.invoke()
                fadeOutAnimator = null
            }
        }
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = fadeOutDuration
        fadeOutAnimator = valueAnimator
        fadeOutAnimator!!.start()
    }

    /**
     * Unlike fadeOut, this fade runs even when not playing. When not STARTED, it writes
     * pendingVolume directly, which bypasses the first-wins rule in changeVolume, so a later
     * start() applies the latest faded value.
     */
    fun fadeIn(fadeInDuration: Long = 400, callback: () -> Unit) {
        if (fadeInAnimator?.isRunning == true) {
            if (DEBUG) Log.e("test", "fadeIn cancel prev")
            return
        }
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)

        valueAnimator.addUpdateListener {
            val floatValue = it.animatedValue as Float
            if (DEBUG) Log.e("test", "fadeIn : " + floatValue)
            if (state == State.STARTED) changeVolume(floatValue) else pendingVolume = floatValue
            if (floatValue == 1F) {
                callback.invoke()
                fadeInAnimator = null
            }
        }
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = fadeInDuration
        fadeInAnimator = valueAnimator
        fadeInAnimator?.start()
    }
}
