/*
 * Handles WindowInsets for StatusBarLayoutCompat's API 21 implementation. configureApplyInsets
 * lets the host lay out under the status bar and routes each insets dispatch through
 * InsetsListener into the host's setChildInsets. The other static methods trim and apply those
 * insets per child, read the top inset and load the theme's status-bar color.
 */
package net.daum.android.webtoon.customview.layout.statusbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class StatusBarLayoutCompatApi21 {

    private static final int[] THEME_ATTRS = new int[]{
            android.R.attr.colorPrimaryDark
    };

    public static void configureApplyInsets(View drawerLayout) {
        drawerLayout.setOnApplyWindowInsetsListener(new InsetsListener());
        // These flags let the host lay out behind the status bar with stable insets, so the top
        // inset is then covered by the band and the child margins.
        drawerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void dispatchChildInsets(View child, Object insets, int gravity) {
        WindowInsets wi = (WindowInsets) insets;
        // LEFT keeps the left, top and bottom insets and zeroes the right one; RIGHT zeroes the
        // left one; any other gravity passes the insets on unchanged.
        if (gravity == Gravity.LEFT) {
            wi = wi.replaceSystemWindowInsets(wi.getSystemWindowInsetLeft(),
                    wi.getSystemWindowInsetTop(),
                    0, wi.getSystemWindowInsetBottom());
        } else if (gravity == Gravity.RIGHT) {
            wi = wi.replaceSystemWindowInsets(0, wi.getSystemWindowInsetTop(),
                    wi.getSystemWindowInsetRight(), wi.getSystemWindowInsetBottom());
        }
        child.dispatchApplyWindowInsets(wi);
    }

    public static void applyMarginInsets(ViewGroup.MarginLayoutParams lp, Object insets,
                                         int gravity) {
        WindowInsets wi = (WindowInsets) insets;
        if (gravity == Gravity.LEFT) {
            wi = wi.replaceSystemWindowInsets(wi.getSystemWindowInsetLeft(),
                    wi.getSystemWindowInsetTop(),
                    0, wi.getSystemWindowInsetBottom());
        } else if (gravity == Gravity.RIGHT) {
            wi = wi.replaceSystemWindowInsets(0, wi.getSystemWindowInsetTop(),
                    wi.getSystemWindowInsetRight(), wi.getSystemWindowInsetBottom());
        }
        // Example: insets of left 0, top 72, right 48 and bottom 126 with LEFT give margins of 0,
        // 72, 0 and 126.
        lp.leftMargin = wi.getSystemWindowInsetLeft();
        lp.topMargin = wi.getSystemWindowInsetTop();
        lp.rightMargin = wi.getSystemWindowInsetRight();
        lp.bottomMargin = wi.getSystemWindowInsetBottom();
    }

    public static int getTopInset(Object insets) {
        WindowInsets wi = (WindowInsets) insets;
        // Null insets, as before the first dispatch, give zero.
        return insets != null ? wi.getSystemWindowInsetTop() : 0;
    }

    public static Drawable getDefaultStatusBarBackground(Context context) {
        final TypedArray a = context.obtainStyledAttributes(THEME_ATTRS);
        try {
            // Reads colorPrimaryDark from the context's theme as a drawable; the array is recycled
            // even if reading fails.
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    private static class InsetsListener implements View.OnApplyWindowInsetsListener {
        /**
         * The host must implement StatusBarLayoutInterface or the cast throws; the band is
         * requested only when the top inset is above zero. Consuming the insets keeps the default
         * dispatch from passing them to the host's children, because
         * StatusBarLayoutCompat.onMeasure hands them out itself.
         */
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            ((StatusBarLayoutInterface) v).setChildInsets(insets, insets.getSystemWindowInsetTop() > 0);
            return insets.consumeSystemWindowInsets();
        }
    }
}
