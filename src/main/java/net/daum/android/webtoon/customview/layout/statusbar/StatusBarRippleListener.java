/*
 * Lets a child draw the status-bar area itself, given the top inset in pixels.
 */
package net.daum.android.webtoon.customview.layout.statusbar;

import android.graphics.Canvas;

public interface StatusBarRippleListener {
    public void onDrawRipple(Canvas canvas, int topSystemUiHeight);
}
