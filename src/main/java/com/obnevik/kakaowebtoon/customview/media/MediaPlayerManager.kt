/*
 * Keeps one MediaPlayerHelper per View, keyed by the view's identity hash, and forwards each
 * playback command for that view to its player on a background coroutine. Callers call initialize
 * once, then createMediaPlayer for a view, then playVideo, setSurface, start, pause and the
 * others. A command for a view that has no entry is dropped without notice. One shared volume is
 * applied to every player and is changed by ringer-mode broadcasts and by setSoundOnOff. release
 * shuts down all players and unregisters the broadcast receiver.
 */
package com.obnevik.kakaowebtoon.customview.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.View
import com.jalvania.coroutines.KDispatcher
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.util.registerReceiverCompat
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so the only instance is the one held by InstanceHolder and reached
 * through instance.
 */
class MediaPlayerManager private constructor() {
    companion object {
        private const val TAG = "MediaPlayerManager"
        private const val DEBUG = false

        val instance: MediaPlayerManager
            get() = InstanceHolder.instance
    }

    private object InstanceHolder {
        @Volatile
        var instance = MediaPlayerManager()
    }

    /**
     * getAndSet lets only the first initialize register the receiver, and lets release unregister
     * it only when it was registered.
     */
    private val isInit = AtomicBoolean(false)
    /**
     * The scope has its own parentless Job, so launched commands are not tied to any caller's
     * lifecycle, and no public method waits for them to finish.
     */
    private val scope = CoroutineScope(Job() + KDispatcher.io)

    private var audioManager: AudioManager? = null
    private var focusRequest : AudioFocusRequest? = null

    /**
     * Only initialize sets this, when the ringer is silent at that moment, and nothing here clears
     * it. Once it is true, setSoundOnOff is ignored and new players start at volume 0.
     */
    private var isMute = false

    /**
     * Keys come from getViewKey. The map is internal, so other code in the module can read the
     * players directly.
     */
    internal val mediaPlayerContainer = ConcurrentHashMap<String, MediaPlayerHelper>()

    /**
     * Each assignment pushes the new value to every existing player, even if the value is
     * unchanged. The initial 1.0 is not pushed, because the observer only runs on assignment.
     */
    private var volume by Delegates.observable(1.0f) {_, _, newValue ->
        mediaPlayerContainer.asSequence().forEach {
            it.value.setVolume(newValue, newValue)
        }
    }

    /**
     * A silent ringer sets volume to 0, and any other mode sets it to 1. Unlike setSoundOnOff,
     * this path ignores isMute.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                    val mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, 0)
                    if (mode == AudioManager.RINGER_MODE_SILENT) {
                        volume = 0f
                    } else {
                        volume = 1f
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, null, e)
            }
        }
    }

    private val mOnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { }

    /**
     * A null context returns before isInit is set, so a later call can still initialize. The
     * passed context is used only to look up AudioManager. The receiver is registered on the
     * application context from KoinHelper, and release unregisters it on that same context.
     */
    fun initialize(context: Context?) {
        if (context == null) return
        if (isInit.getAndSet(true)) return

        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return

        audioManager?.let { am ->
            val filter =
                IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION)
            val ctx = KoinHelper.resContext.applicationContext
            ctx.registerReceiverCompat (receiver, filter)
            if (am.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                isMute = true
            }
        }
    }

    /**
     * Players are released in a NonCancellable coroutine whether or not initialize ran. The
     * receiver is unregistered only when isInit was true, so calling release twice does not
     * unregister it twice.
     */
    fun release() {
        scope.launch (NonCancellable) {
            mediaPlayerContainer.asSequence().forEach {
                it.value.release()
            }
            mediaPlayerContainer.clear()
        }
        if (isInit.getAndSet(false).not()) return
        val ctx = KoinHelper.resContext.applicationContext
        ctx.unregisterReceiver(receiver)
    }

    /**
     * If the view already has a player, only its three listeners are replaced, and its state and
     * volume are kept. A new player starts at volume 0 when isMute is set, otherwise at the
     * current shared volume.
     */
    fun createMediaPlayer(
        view: View,
        onPreparedListener: MediaPlayer.OnPreparedListener,
        onCompletionListener: MediaPlayer.OnCompletionListener,
        onInfoListener: MediaPlayer.OnInfoListener
    ) {
        mediaPlayerContainer[getViewKey(view)]?.let {
            it.setOnPreparedListener(onPreparedListener)
            it.setOnCompletionListener(onCompletionListener)
            it.setOnInfoListener(onInfoListener)
        } ?: run {
            val mediaPlayer = MediaPlayerHelper()
            if (isMute) {
                mediaPlayer.setVolume(0f, 0f)
            } else {
                mediaPlayer.setVolume(volume, volume)
            }

            mediaPlayer.setOnPreparedListener(onPreparedListener)
            mediaPlayer.setOnCompletionListener(onCompletionListener)
            mediaPlayer.setOnInfoListener(onInfoListener)

            mediaPlayerContainer[getViewKey(view)] = mediaPlayer
        }
    }

    /**
     * The entry is removed inside the coroutine, so a command launched just before this call can
     * still find the player.
     */
    fun removeMediaPlayer(view: View) {
        scope.launch {
            val mediaHelper = mediaPlayerContainer.remove(getViewKey(view))
            mediaHelper?.run {
                release()
                setOnPreparedListener(null)
                setOnCompletionListener(null)
                setOnInfoListener(null)
            }
        }
    }

    // true : soundOn
    fun setSoundOnOff(onOff: Boolean) {
        // When the ringer was silent at initialize, this call does nothing. Otherwise the new
        // volume reaches every player through the observable delegate.
        if (isMute) {
            return
        }
        volume = if (onOff) 1f else 0f
    }

    /**
     * The key uses identity, not equals or hashCode. For example, an identity hash of 255 gives
     * the key "ff".
     */
    private fun getViewKey(view: View): String {
        return Integer.toHexString(System.identityHashCode(view))
    }

    fun setSurface(view: View, surface: Surface, action: () -> Unit) {
        val key = getViewKey(view)

        // action runs on the scope's background dispatcher, not the UI thread, and only when the
        // helper reports that the surface was set.
        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch
            if(mediaPlayer.setSurface(surface))  {
                action()
            }
        }
    }

    private fun setDataSource(view: View, context: Context, uri: Uri) {
        val key = getViewKey(view)

        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch

            mediaPlayer.setDataSource(context, uri)
        }
    }

    // if action -> setDataSource
    fun prepareAsync(view: View) {
        val key = getViewKey(view)

        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch

            // The listener given to createMediaPlayer is called when preparation finishes.
            mediaPlayer.prepareAsync()
        }
    }

    fun start(view: View, onStart: () -> Unit) {
        val key = getViewKey(view)

        // before player prepared -> preparedListener -> start
        onStart()
        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch
            mediaPlayer.start()
        }
    }

    fun resume(view: View, onResume: () -> Unit) {
        val key = getViewKey(view)

        // onResume always runs. The player is restarted only if it is paused.
        onResume()
        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch
            if (mediaPlayer.isPaused()) {
                mediaPlayer.start()
            }
        }
    }

    fun pause(view: View, onPause: () -> Unit) {
        val key = getViewKey(view)

        // onPause always runs. The player is paused only if it is playing.
        onPause()
        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause()
            }
        }
    }

    fun stop(view: View, onStop: () -> Unit) {
        val key = getViewKey(view)

        // Unlike start and pause, onStop runs on the background coroutine, and only when the
        // player is in one of the four listed states.
        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch
            if (mediaPlayer.isPlaying() || mediaPlayer.isPrepared() || mediaPlayer.isPlayEnd() || mediaPlayer.isPaused()) {
                onStop()
                mediaPlayer.stop()
            }
        }
    }

    fun reset(view: View) {
        val key = getViewKey(view)

        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch
            mediaPlayer.reset()
        }
    }

    fun resetFrame(view: View) {
        val key = getViewKey(view)

        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch
            // Rewinds to the first frame without changing whether the player is playing.
            mediaPlayer.seekTo(0)
        }
    }

    /**
     * There are three branches. A paused player resumes, a finished player rewinds and restarts,
     * and any other player that is not playing reloads filePath. For an already playing player
     * nothing happens and doOnPrepare is not called.
     */
    fun playVideo(
        view: View,
        filePath: String,
        onDataSourceSet: (MediaMetadataRetriever) -> Unit,
        doOnPrepare: (Boolean) -> Unit
    ) {
        val key = getViewKey(view)

        scope.launch {
            val mediaPlayer = mediaPlayerContainer[key] ?: return@launch

            if (mediaPlayer.isPaused()) {
                withContext(KDispatcher.ui) {
                    doOnPrepare(false)
                }
                mediaPlayer.start()
            } else if (mediaPlayer.isPlayEnd()) {
                withContext(KDispatcher.ui) {
                    doOnPrepare(false)
                }
                mediaPlayer.seekTo(0)
                mediaPlayer.start()
            } else if (!mediaPlayer.isPlaying()) {
                // This is read before reset. For example, a stopped player passes false to
                // doOnPrepare, and any other state passes true.
                val doPrepare = (!mediaPlayer.isStopped())

                val uri = Uri.fromFile(File(filePath))
                try {
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(view.context, uri)

                    // The retriever opens the same URI and is released in finally right after
                    // onDataSourceSet returns, so the callback must not keep it.
                    MediaMetadataRetriever().also {
                        try {
                            it.setDataSource(view.context, uri)
                            onDataSourceSet(it)
                        } finally {
                            it.release()
                        }
                    }
                } catch (e: IOException) {
                    Logger.e(e, e.message, tag = TAG)
                } catch (e: IllegalStateException) {
                    Logger.recordException(e)
                } catch (e: IllegalArgumentException) {
                    Logger.e(e, "uri : $uri")
                } catch (e: RuntimeException) {
                    Logger.recordException(WebtoonException("uri : $uri", e))
                }
                withContext(KDispatcher.ui) {
                    /* prepareAsync is true */
                    doOnPrepare(doPrepare)
                }
            }
        }
    }

    /**
     * These queries read the map on the caller's thread and return false when the view has no
     * player. They may not yet reflect commands still running on the scope.
     */
    fun isPause(view: View): Boolean {
        return mediaPlayerContainer[getViewKey(view)]?.isPaused() ?: false
    }

    fun isPlaying(view: View): Boolean {
        return mediaPlayerContainer[getViewKey(view)]?.isPlaying() ?: false
    }

    fun isPlayEnd(view: View): Boolean {
        return mediaPlayerContainer[getViewKey(view)]?.isPlayEnd() ?: false
    }
}
