package net.daum.android.tvpot.player.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import net.daum.android.tvpot.player.fragment.SimplePlayerFragment;

/**
 * A full-screen player for the video named in the start query ("vid=..."), as PlayerManager
 * starts it.
 */
public class PlayerActivity extends FragmentActivity {
    public static final String EXTRA_QUERY = "net.daum.android.tvpot.player.query";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String vid = queryValue(getIntent().getStringExtra(EXTRA_QUERY), "vid");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SimplePlayerFragment.newInstance(vid, "HIGH"))
                    .commit();
        }
    }

    /** The value of key in "a=1&b=2", or null. */
    private static String queryValue(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }
}
