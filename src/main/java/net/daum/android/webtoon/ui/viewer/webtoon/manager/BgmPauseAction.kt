/*
 * Wraps a WebtoonMediaPlayer so that calling this function pauses it, for use as a callback.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import kotlin.jvm.functions.Function0

import net.daum.android.webtoon.ui.common.WebtoonMediaPlayer

class BgmPauseAction(private val mediaPlayer: WebtoonMediaPlayer) : Function0<Unit> {
  override fun invoke() {
    mediaPlayer.pause()
  }
}
