/*
 * Wraps a PlayerView in a fragment, with newInstance putting the video id and profile in the
 * arguments bundle. A state listener may be set before or after the view exists: it is kept in a
 * field, handed to each new view in onCreateView, and the view reference is cleared in
 * onDestroyView.
 */
package net.daum.android.tvpot.player.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.daum.android.tvpot.player.listener.PlayerStateListener;
import net.daum.android.tvpot.player.ui.PlayerView;

/**
 * A fragment holding one PlayerView for the video vid at the given quality profile ("HIGH" ...).
 */
public class SimplePlayerFragment extends Fragment {
    private static final String ARG_VID = "vid";
    private static final String ARG_PROFILE = "profile";

    private PlayerView playerView;
    /**
     * Kept apart from the view so that a listener set while there is no view still reaches the
     * next view made.
     */
    private PlayerStateListener playerStateListener;

    public static SimplePlayerFragment newInstance(String vid, String profile) {
        SimplePlayerFragment fragment = new SimplePlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VID, vid);
        args.putString(ARG_PROFILE, profile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new PlayerView(inflater.getContext());
        playerView.setPlayerStateListener(playerStateListener);
        return playerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view be collected while the fragment itself
        // lives on without a view.
        playerView = null;
    }

    /** null before the fragment's view is made and after it is destroyed. */
    public PlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        playerStateListener = listener;
        if (playerView != null) {
            playerView.setPlayerStateListener(listener);
        }
    }
}
