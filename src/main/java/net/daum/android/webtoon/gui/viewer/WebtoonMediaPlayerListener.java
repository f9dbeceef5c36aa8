/*
 * Callback that WebtoonMediaPlayer uses to report that start found the ringer silent.
 */
package net.daum.android.webtoon.gui.viewer;

public interface WebtoonMediaPlayerListener {

	public void onPlayerRingerModeSlient();
}
