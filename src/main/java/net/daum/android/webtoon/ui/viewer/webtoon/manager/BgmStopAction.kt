/*
 * Stops and then releases the player; the fragment's reference is left as it is.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import kotlin.jvm.functions.Function0

import net.daum.android.webtoon.ui.common.WebtoonMediaPlayer

class BgmStopAction(private val mediaPlayer: WebtoonMediaPlayer) : Function0<Unit> {
  override fun invoke() {
    mediaPlayer.stop()
    mediaPlayer.release()
  }
}
