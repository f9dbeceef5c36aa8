package net.daum.android.tvpot.player.ui;

import android.content.Context;
import android.widget.FrameLayout;

import net.daum.android.tvpot.player.listener.PlayerStateListener;

/**
 * The video player view of the older version's tvpot service. That service is gone, so the view
 * shows an empty frame and never starts playing; pause and the fullscreen switch still keep their
 * state, and a pause of a started player is reported to the listener.
 */
public class PlayerView extends FrameLayout {
    private boolean playing;
    private boolean fullscreen;
    private PlayerStateListener playerStateListener;

    public PlayerView(Context context) {
        super(context);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (playerStateListener != null) {
                playerStateListener.onPlayerPause(this);
            }
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        playerStateListener = listener;
    }
}
