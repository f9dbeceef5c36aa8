package net.daum.android.tvpot.player.listener;

import net.daum.android.tvpot.player.ui.PlayerView;

/**
 * Playback state changes of a PlayerView.
 */
public interface PlayerStateListener {
    void onPlayerStart(PlayerView playerView);

    void onPlayerPause(PlayerView playerView);
}
