package net.daum.android.webtoon.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds plain colour backgrounds that change when pressed.
 */
public class StateListDrawableUtils {

    private StateListDrawableUtils() {
    }

    /**
     * Colours are "#AARRGGBB" or "#RRGGBB" strings: the first for the pressed state, the second for
     * every other state.
     */
    public static StateListDrawable getStateListDrawable(String pressedColor, String normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(pressedColor)));
        drawable.addState(new int[] {}, new ColorDrawable(Color.parseColor(normalColor)));
        return drawable;
    }
}
