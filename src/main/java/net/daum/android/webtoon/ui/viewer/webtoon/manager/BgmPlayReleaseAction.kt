/*
 * Releases the given player and clears the fragment's webtoonMediaPlayer field, so the fragment no
 * longer holds a released player.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import kotlin.jvm.functions.Function0

import net.daum.android.webtoon.ui.common.WebtoonMediaPlayer

class BgmPlayReleaseAction(private val mediaPlayer: WebtoonMediaPlayer, private val fragment: ViewerManagerFragment) : Function0<Unit> {
  override fun invoke() {
    mediaPlayer.release()
    fragment.webtoonMediaPlayer = null
  }
}
