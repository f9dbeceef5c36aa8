/*
 * Reacts to WebtoonMediaPlayer events for the viewer's background music. It starts playback when
 * preparation finishes, but only while the fragment is resumed. It also shows the silent-ringer
 * toast at most once, as guarded by the fragment's flag.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import android.media.MediaPlayer
import android.os.Handler

import net.daum.android.webtoon.R
import net.daum.android.webtoon.ui.common.WebtoonMediaPlayer
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class BgmInitListener(private val fragment: ViewerManagerFragment) : WebtoonMediaPlayer.WebtoonMediaPlayerListener {

    override fun onPrepared(mp: MediaPlayer) {
        // If preparation finishes while the fragment is not resumed, playback is not started here.
        if (fragment.isResumed) {
            fragment.bgmStart()
        }
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int) {
    }

    override fun onPlayerRingerModeSilent() {
        if (!fragment.isMediaPlayerToasted) {
            // The flag is set before the alive check, so a skipped toast is never retried.
            fragment.isMediaPlayerToasted = true
            if (fragment.isAliveType) {
                Handler().postDelayed({ CustomToastView.showAtMiddle(fragment.activity, R.string.viewer_silent_alert_message) }, 400)
            }
        }
    }
}
