package net.daum.mf.tiara;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import java.util.UUID;

/**
 * Base screen for Tiara logging: each time the screen comes to the front it starts a new page view
 * with its own id, which the events logged on it carry, and it remembers where the last touch went
 * down so a click event can report its position.
 */
public class TiaraFragmentBaseActivity extends FragmentActivity {
    private String pageUniqueId = UUID.randomUUID().toString();
    private float clickRawPosX;
    private float clickRawPosY;

    @Override
    protected void onResume() {
        super.onResume();
        pageUniqueId = UUID.randomUUID().toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickRawPosX = ev.getRawX();
            clickRawPosY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public String getPageUniqueId() {
        return pageUniqueId;
    }

    public float getClickRawPosX() {
        return clickRawPosX;
    }

    public float getClickRawPosY() {
        return clickRawPosY;
    }
}
