/*
 * Plays a background-music track on top of MediaPlayerHelper, with volume that follows the ringer
 * mode, audio focus and user preferences. The constructor sets a partial wake lock, optionally
 * requests audio focus and registers a ringer-mode receiver. After that, init sets the data source
 * and looping, startBgm starts playback if the matching preference allows it, and release undoes
 * the constructor's registrations. Volume from the receiver, the focus listener and the fades is
 * applied only in STATE_STARTED; otherwise one value waits in pendingVolume for the next startBgm.
 */
package com.obnevik.kakaowebtoon.app.viewer

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.PowerManager
import android.util.Log
import android.view.animation.LinearInterpolator
import com.obnevik.kakaowebtoon.customview.media.MediaPlayerHelper
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.util.registerReceiverCompat
import java.io.IOException

class BgmMediaPlayer(
    context: Context,
    webtoonMediaPlayerListener: WebtoonMediaPlayerListener,
    useAudioFocusChange: Boolean
) : MediaPlayerHelper(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private val prefDelegate = KoinHelper.inject(ViewerPref::class.java)
    private val pref get() = prefDelegate.value


    private var listener: WebtoonMediaPlayerListener? = null
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null

    /**
     * Volume held for the next startBgm while the player is not started; any negative value, such
     * as -1, means none is held.
     */
    private var pendingVolume = -1.0f

    private var useAudioFocusChange : Boolean = false

    /**
     * Ringer mode 0 mutes at once, and a missing extra also reads as 0; any other mode asks
     * changeVolume for full volume, which still mutes while the ringer is silent and only holds
     * the value if not started.
     */
    private var receiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (AudioManager.RINGER_MODE_CHANGED_ACTION == intent.action) {
                    val mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, 0)
                    if (mode == 0) {
                        setVolume(0.0f, 0.0f)
                    } else {
                        changeVolume(1.0f)
                    }
                }
            } catch (e: Exception) {
                 Log.e(TAG, e.message, e)
            }
        }
    }

    /**
     * Every gain event goes through startBgm and its preference check, and only a full
     * AUDIOFOCUS_GAIN also fades in; a permanent loss fades out before pausing, while transient
     * losses, including duckable ones, pause at once.
     */
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                if (DEBUG) Log.d(TAG, "setOnAudioFocusChangeListener() : AUDIOFOCUS_GAIN_TRANSIENT")
                startBgm()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (DEBUG) Log.d(TAG, "setOnAudioFocusChangeListener() : AUDIOFOCUS_LOSS")

                fadeOut {
                    if (isPlaying()) {
                        pause()
                    }
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (DEBUG) Log.d(TAG, "setOnAudioFocusChangeListener() : AUDIOFOCUS_LOSS_TRANSIENT")
                pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (DEBUG) Log.d(TAG, "setOnAudioFocusChangeListener() : AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                pause()
            }
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                if (DEBUG) Log.d(TAG, "setOnAudioFocusChangeListener() : AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK")
                startBgm()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (DEBUG) Log.d(TAG, "setOnAudioFocusChangeListener() : AUDIOFOCUS_GAIN")
                startBgm()
                fadeIn {
                }
            }
        }
    }

    /**
     * Chooses which preference gates startBgm: isAliveBgmEnabled when true, isBgmEnabled
     * otherwise.
     */
    var isAliveType = false

    companion object {
        private const val TAG = "BgmMediaPlayer"
        private const val DEBUG = false
    }

    init {
        this.useAudioFocusChange = useAudioFocusChange
        setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)

        val am = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        this.audioManager = am

        // audio focus
        if (useAudioFocusChange) {
            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            am.requestAudioFocus(
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(audioFocusChangeListener)
                            .build().also { audioFocusRequest = it }
            )
        }

        // media volume
        val filter = IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION)
        context.registerReceiverCompat(receiver, filter)

        this.listener = webtoonMediaPlayerListener
    }

    /**
     * Sets up one track, and func runs only when every step succeeds. A remote url needs both a
     * scheme and a host: a bare path such as /sdcard/a.mp3 has no scheme, so it is rejected unless
     * isLocalFile is true, leaving the player without a data source.
     */
    fun init(url: String, isLooping: Boolean, isLocalFile: Boolean = false, func: (() -> Unit)? = null) {
        if (!isLocalFile) {
            try {
                val uri = Uri.parse(url)
                val scheme = uri.scheme
                val host = uri.host
                if (scheme.isNullOrEmpty() || host.isNullOrEmpty()) {
                    throw Exception()
                }
            } catch (e: Exception) {
                Log.e(TAG, "정상적인 Uri가 아닙니다. : $url")
                return
            }
        }

        try {
            setDataSource(url)
            setOnPreparedListener(this)
            setOnCompletionListener(this)
            setOnErrorListener(this)
            setLooping(isLooping)
        }catch (e: IllegalArgumentException){
            Log.e(TAG, e.message, e)
            return
        }catch (e: IllegalStateException){
            Log.e(TAG, e.message, e)
            return
        }catch (e: IOException){
            Log.e(TAG, e.message, e)
            return
        }

        if(func!=null){
            func()
        }
    }

    /**
     * Pass the Context given to the constructor, since the ringer receiver was registered on it;
     * afterwards later callbacks reach no listener and changeVolume no longer checks the ringer
     * mode.
     */
    fun release(context: Context?) {
        super.release()

        this.listener = null
        audioFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        this.audioManager = null
        context?.unregisterReceiver(this.receiver)
        this.receiver = null
    }

    /**
     * When the matching preference is off, nothing starts and the listener gets
     * onPlayerRingerModeSilent. With a silent ringer the track still starts, but pendingVolume is
     * forced to 0 so changeVolume mutes it; otherwise a held volume, such as 0.3 from an earlier
     * call, is applied after super.start().
     */
    fun startBgm() {
        if ((isAliveType && pref.isAliveBgmEnabled) || (!isAliveType && pref.isBgmEnabled)) {
            super.start()
            val manager = audioManager
            if (manager != null && manager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                listener?.onPlayerRingerModeSilent()
                pendingVolume = 0f
            }
            if (pendingVolume >= 0f) {
                changeVolume(pendingVolume)
            }
        } else {
            listener?.onPlayerRingerModeSilent()
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        listener?.onPrepared(mp)
    }

    override fun onCompletion(mp: MediaPlayer) {
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        listener?.onError(mp, what, extra)
        Log.e(TAG, "WebtoonMediaPlayer onError(). what : $what, extra: $extra")
        // The result is not used: MediaPlayerHelper's own error listener decides whether
        // onCompletion follows, which does nothing here.
        return false
    }

    /**
     * With a silent ringer the requested volume is ignored. Outside STATE_STARTED only the first
     * held value survives: from -1, changeVolume(0.3) holds 0.3, and a later changeVolume(0.8)
     * leaves it at 0.3 until startBgm applies it.
     */
    fun changeVolume(volume: Float) {
        val manager = audioManager
        if (manager != null && manager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
            // Volume is applied directly only in STATE_STARTED; in any other state it is held in
            // pendingVolume for startBgm to apply.
            if (state == STATE_STARTED) {
                setVolume(0f, 0f)
                pendingVolume = -1.0f
            } else {
                if (pendingVolume < 0f) {
                    pendingVolume = 0f
                }
            }
            return
        }
        if (state == STATE_STARTED) {
            setVolume(volume, volume)
            pendingVolume = -1.0f
        } else {
            if (pendingVolume < 0f) {
                pendingVolume = volume
            }
        }
    }

    /**
     * If nothing is playing, callback runs at once with no fade. A call made while a fade-out is
     * running returns, and its callback never runs. The ramp always starts from full volume, not
     * the current one, and callback runs on the frame whose value is exactly 0.
     */
    fun fadeOut(fadeOutDuration: Long = 400, callback: () -> Unit) {

        if (!this.isPlaying()) {
            callback()
            return
        }

        val animator = fadeOutAnimator
        if (animator != null && animator.isRunning) {
            return
        }

        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                val floatValue = it.animatedValue as Float
                // Fades go through changeVolume, so outside STATE_STARTED only the first step's
                // value is held.
                changeVolume(floatValue)
                if (floatValue == 0f) {
                    callback()
                    fadeOutAnimator = null
                }
            }

            interpolator = LinearInterpolator()
            duration = fadeOutDuration
            fadeOutAnimator = this
            start()
        }
    }

    /**
     * There is no playing check here; as in fadeOut, a second call during a running fade-in drops
     * its callback, and callback runs on the frame whose value is exactly 1.
     */
    fun fadeIn(fadeInDuration: Long = 400, callback: () -> Unit) {
        val animator = fadeInAnimator
        if (animator != null && animator.isRunning) {
            return
        }

        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val floatValue = it.animatedValue as Float
                // Unlike changeVolume, this overwrites pendingVolume on every frame, so outside
                // STATE_STARTED the last frame's value is the one startBgm later applies.
                if (state == STATE_STARTED) changeVolume(floatValue) else pendingVolume = floatValue
                if (floatValue == 1f) {
                    callback()
                    fadeInAnimator = null
                }
            }
            interpolator = LinearInterpolator()
            duration = fadeInDuration
            fadeInAnimator = this
            start()
        }

    }

    /**
     * onPlayerRingerModeSilent is also sent when the BGM preference blocks startBgm, not only for
     * a silent ringer.
     */
    interface WebtoonMediaPlayerListener {
        fun onPlayerRingerModeSilent() : Unit
        fun onError(mp: MediaPlayer?, what: Int, extra: Int) : Unit
        fun onPrepared(mp: MediaPlayer?) : Unit
    }
}
