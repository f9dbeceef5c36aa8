/*
 * Requests and releases media audio focus for music playback and passes focus changes on to the
 * given AudioFocusable. requestFocus and abandonFocus each build a fresh AudioFocusRequest with
 * the same gain type, attributes and this listener, then report whether AudioManager answered
 * AUDIOFOCUS_REQUEST_GRANTED. After a request, the system reports later changes through
 * onAudioFocusChange, which turns each change code into a gain call or a loss call with flags.
 */
package com.jalvania.trevi.ad.ui.v2

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import android.media.AudioManager.OnAudioFocusChangeListener

internal class AudioFocusHelper(
    private val context: Context,
    private val focusable: AudioFocusable
) : OnAudioFocusChangeListener {

    private var audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun requestFocus(): Boolean {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestFocusImpl()
    }

    private fun requestFocusImpl(): Int =
        AudioFocusRequest.Builder(AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setOnAudioFocusChangeListener(this)
            .build()
            .let { focusRequest ->
                return audioManager.requestAudioFocus(focusRequest)
            }

    /**
     * Returns true only when the manager answers GRANTED; any other result code gives false.
     */
    fun abandonFocus(): Boolean =
        AudioManager.AUDIOFOCUS_REQUEST_GRANTED == abandonFocusImpl()

    private fun abandonFocusImpl(): Int =
        AudioFocusRequest.Builder(AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setOnAudioFocusChangeListener(this)
            .build()
            .let { focusRequest ->
                return audioManager.abandonAudioFocusRequest(focusRequest)
            }

    /**
     * Each loss becomes a (canDuck, isTransient) pair: permanent loss gives (false, false), a
     * duckable transient loss (true, false) and a plain transient loss (false, true), while any
     * other change code is ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AUDIOFOCUS_GAIN -> {
                focusable.onGainedAudioFocus()
            }
            AUDIOFOCUS_LOSS -> {
                focusable.onLostAudioFocus(false, false)

            }
            AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                focusable.onLostAudioFocus(true, false)

            }
            AUDIOFOCUS_LOSS_TRANSIENT -> {
                focusable.onLostAudioFocus(false, true)
            }
        }
    }
}
