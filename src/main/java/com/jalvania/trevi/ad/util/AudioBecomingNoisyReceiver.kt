package com.jalvania.trevi.ad.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Hears the audio output turn noisy (headphones unplugged, a Bluetooth headset gone) and runs
 * [onBecomingNoisy], so a playing video can pause before it plays out loud.
 */
internal class AudioBecomingNoisyReceiver(
    private val onBecomingNoisy: () -> Unit
) : BroadcastReceiver() {

    val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            onBecomingNoisy()
        }
    }
}
