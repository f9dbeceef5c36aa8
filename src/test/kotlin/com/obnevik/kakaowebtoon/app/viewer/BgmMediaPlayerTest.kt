/*
 * Drives BgmMediaPlayer on Robolectric's audio and media player shadows. It checks that release
 * abandons the audio focus, and that an error raised on the created player reaches the listener's
 * onError.
 */
package com.obnevik.kakaowebtoon.app.viewer

import android.media.AudioManager
import android.media.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class BgmMediaPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the error codes are recorded. The other callbacks do nothing.
     */
    private val errors = mutableListOf<Int>()
    private val listener = object : BgmMediaPlayer.WebtoonMediaPlayerListener {
        override fun onPlayerRingerModeSilent() {}
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) { errors += what }
        override fun onPrepared(mp: MediaPlayer?) {}
    }

    @Test
    fun releaseGivesTheAudioFocusBack() {
        BgmMediaPlayer(app, listener, true).release(app)
        // The AudioManager shadow remembers the last focus request that was abandoned. A non-null
        // value means release gave the focus up.
        assertNotNull(shadowOf(app.getSystemService(AudioManager::class.java)).lastAbandonedAudioFocusRequest)
    }

    @Test
    fun aPlaybackErrorReachesTheListener() {
        var shadow: ShadowMediaPlayer? = null
        // Captures the shadow of the MediaPlayer that BgmMediaPlayer creates.
        ShadowMediaPlayer.setCreateListener { _, created -> shadow = created }
        // Robolectric's player needs media info for every data source it is given. This supplies a
        // default for any source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The URL is never fetched, because the shadow stands in for playback.
        BgmMediaPlayer(app, listener, false).init("https://example.com/bgm.mp3", true)
        // The !! fails if init created no player.
        shadow!!.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0)
        assertEquals(listOf(MediaPlayer.MEDIA_ERROR_SERVER_DIED), errors)
    }
}
