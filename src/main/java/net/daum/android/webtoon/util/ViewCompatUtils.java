package net.daum.android.webtoon.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets a view's background the same way on every API level.
 */
public class ViewCompatUtils {

    private ViewCompatUtils() {
    }

    /**
     * A null drawable clears the background. A null view is ignored.
     */
    public static void setBackground(View view, Drawable background) {
        if (view == null) {
            return;
        }
        view.setBackground(background);
    }
}
