package net.daum.android.tvpot.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import net.daum.android.tvpot.player.activity.PlayerActivity;

/**
 * Starts the player screen.
 */
public final class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * query names the video ("vid=..."). A player screen the app does not declare is not started.
     */
    public void startPlayer(Activity activity, Class<? extends Activity> playerActivity, String query) {
        try {
            activity.startActivity(new Intent(activity, playerActivity).putExtra(PlayerActivity.EXTRA_QUERY, query));
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
